/*
 * Builds pull-to-refresh and load-more behaviour around a DynamicListView inside a
 * DynamicListLayout. The constructor finds the widgets, adds a hidden footer, and registers this
 * object for scrolling and a PullListener for pulls. The state fields are package-private so that
 * PullListener and its runnables can use them. A refresh is started by PullListener and ends when
 * the caller invokes finishRefreshing. Load-more is shown through the footer: in mode 1 it
 * triggers when the list is scrolled to its end, and in mode 3 it triggers on a bottom pull.
 */
package cn.ralvonex.android.widget;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListView;
import net.quadeno.listview.pull.OnPullListener;

public class PullRefreshListController implements AbsListView.OnScrollListener {

    /**
     * Starts at 0, so the footer is hidden until updateFooter sets another mode.
     */
    int                footerMode     = 0;
    ScrollPosition     loadMoreCallback;
    /**
     * Set by PullListener when a refresh starts and cleared only by finishRefreshing. While it is
     * true, it blocks pull hints, new refreshes and load-more.
     */
    boolean            loading;
    boolean            loadMoreEnabled   = true;
    final Activity     activity;
    final ProgressBar  progressBar;
    final ImageView    arrowView;
    final TextView     statusText;
    final View         statusRow;
    DynamicListLayout  pullLayout;

    private final View                 rootView;
    private final View                 footerView;
    private final DynamicListView      listView;
   

    
    /**
     * Created during field initialisation, before the constructor body runs. PullListener only
     * stores the reference, and it is registered with the layout at the end of the constructor.
     */
    private final OnPullListener pullListener = new PullListener(this);
    
    public PullRefreshListController (final Activity activity, View rootView) {
        super();
        this.activity = activity;
        this.rootView = rootView; 
        // rootView may be the layout itself, or a view that contains it under R.id.drag_layout.
        if (rootView instanceof DynamicListLayout) {
            pullLayout = (DynamicListLayout) rootView;
        } else {
            pullLayout = (DynamicListLayout) rootView.findViewById(R.id.drag_layout);
        }       
        listView = (DynamicListView) rootView.findViewById(R.id.list);
        footerView = View.inflate(this.activity, R.layout.pull_list_footer, null);
        // The third argument marks the footer as not selectable. It stays in the list and is only
        // hidden or shown afterwards.
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        listView.setOnScrollListener(this);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        statusRow = rootView.findViewById(R.id.top_handler);
        statusText = (TextView) rootView.findViewById(R.id.refresh_status);
        pullLayout.setListener(pullListener);
        // Applies the initial mode, so the footer starts hidden.
        updateFooter(footerMode);
    }

    public ListView getListView() {
        return listView;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (this.loadMoreEnabled != loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
        }
    }

	/**
	 * Must follow every refresh; otherwise loading stays true and blocks further refreshes and
	 * load-more. Restores the status row and removes the progress bar.
	 */
	public void finishRefreshing() {
		loading = false;
		statusRow.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
        pullLayout.close();
	}

    /**
     * The mode is not checked. A value other than 0–3 makes the footer visible but leaves its
     * progress bar and text as they were.
     */
    public void setFooterMode(int footerMode) {
        updateFooter(footerMode);
    }

    public void setLoadMoreCallback(ScrollPosition loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. With 20 rows it is 21, so this fires once position
        // 20 is visible. Moving to mode 2 stops the repeated onScroll calls from firing again,
        // because the check requires mode 1.
        if (view.getLastVisiblePosition() == totalItemCount - 1 && loadMoreEnabled && footerMode == 1 && !loading && loadMoreCallback != null) {
            if(loadMoreCallback.isAtTop()){
                updateFooter(2);
            }
        }
    }

    // 0: hidden, 1 and 2: loading, 3: tap for next page
    final void updateFooter(int footerMode) {
        // Modes 1 and 2 look the same on screen. The difference is that onScroll only acts while
        // the mode is 1.
        this.footerMode = footerMode;
        if (footerMode == 0) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.progress);
            TextView text = (TextView) footerView.findViewById(R.id.footer_text);
            if ((footerMode == 2) || (footerMode == 1)) {
                progress.setVisibility(View.VISIBLE);
                text.setText(R.string.details_loadmoreload);
            } else if (footerMode == 3) {
                progress.setVisibility(View.GONE);
                text.setText(R.string.details_nextpage);
            }
        }
    }

    
    
  }
