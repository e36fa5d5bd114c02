/*
 * Binds a pull-to-load footer to a DynamicListLayout, which is either the given root view or found
 * inside it. The constructor registers a PullEventListener. On a released bottom pull, that
 * listener consults the LoadMoreChecker and sets loading and status 2. The caller ends a load with
 * reset(), which clears loading and hides the footer, and can show other footer states through
 * setStatus(). The activity, layout, loading flag and checker are package-visible so the listener
 * can use them.
 */
package cn.ralvonex.android.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicScrollView;
import net.quadeno.listview.pull.OnPullListener;

import cn.ralvonex.android.R;

/**
 * The controller for ralvonex dynamic listview pull refresh layout.
 * 
 */
public class PullRefreshController {

    /**
     * the activity using this component.
     */
    final Activity activity;

    /**
     * used for pull refresh.
     */
    DynamicListLayout listLayout;

    /**
     * True from the start of a load-more until reset(). While it is true, the listener skips the
     * checker and simply closes the layout on release.
     */
    boolean loading;
    /**
     * a checker listener to check whether need to load more contents.
     */
    LoadMoreChecker loadMoreCallback;
    /**
     * whether this is enable.
     */
    private boolean enabled = true;

    /**
     * Last footer state: 0 shows the pull-up prompt, 1 or 2 shows progress, 3 shows loading_done
     * and 4 shows loading_none. Any other value is stored without changing the views.
     */
    private int status = 0;

    private final View rootView;

    private final DynamicScrollView scrollView;

    private final View footerView;
    private final View loadingView;
    private final ImageView footerIcon;
    private final TextView footerText;

    /**
     * Built during field initialization, which runs before the constructor body, so it exists when
     * setListener is called.
     */
    private final OnPullListener pullListener = new PullEventListener(this);

    public PullRefreshController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        // If the root is not the layout itself, the layout is looked up by id. A missing id leaves
        // listLayout null, and the setListener call below then throws.
        if (rootView instanceof DynamicListLayout) {
            listLayout = (DynamicListLayout) rootView;
        } else {
            listLayout = (DynamicListLayout) rootView.findViewById(R.id.my_content_layout);

        }
        listLayout.setListener(pullListener);
        scrollView = (DynamicScrollView) rootView.findViewById(R.id.my_content_sv);
        footerView = rootView.findViewById(R.id.listview_footer_layout);
        loadingView = rootView.findViewById(R.id.listview_footer_progress);
        footerIcon = (ImageView) rootView.findViewById(R.id.listview_footer_icon);
        footerText = (TextView) rootView.findViewById(R.id.listview_footer_text1);
        // Applies status 0, so the footer starts with the pull-up prompt and the progress view
        // hidden.
        updateStatus(status);
    }

    /**
     * set the checker listener to check whether it should load more contents of not.
     * 
     * @param loadMoreCallback
     *            The checker listener
     */
    public void setLoadMoreCallback(LoadMoreChecker loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * Ends a load. It clears loading so the next bottom release may consult the checker again,
     * hides the whole footer and the progress view, and closes the layout. The stored status is
     * not changed.
     */
    public void reset() {
        loading = false;
        footerText.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        listLayout.close();
    }

    /**
     * Public way to change the footer; it does not touch the loading flag.
     */
    public void setStatus(int status) {
        updateStatus(status);
    }

    final void updateStatus(int status) {
        this.status = status;
        if (status == 0) {
            footerText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            footerText.setText(R.string.pullup_loadmore);
        } else if (status == 2||status ==1) {
            footerText.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            footerText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            footerText.setText(R.string.loading_done);
        } else if (status == 4) {
            footerText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            footerText.setText(R.string.loading_none);
        }
    }
}
