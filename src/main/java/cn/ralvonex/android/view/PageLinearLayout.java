/*
 * Provides a pager bar with first, previous, next and last controls around a page-info text, and
 * tracks the current page index and page count. Each control can be hit through its button, its
 * surrounding layout or a text label, and all of these route to onClick, which moves the index and
 * tells the page-changed listener. The setters do not redraw anything; refreshPageInfo updates the
 * text and button states, and it does so later on the handler rather than at once.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.OnPageChangedEventListener;
import cn.ralvonex.android.util.StyleUtils;

public class PageLinearLayout extends LinearLayout implements View.OnClickListener {

    private OnPageChangedEventListener listener;

    /**
     * One-based. It starts at 1 while pageCount starts at 0, and refreshPageInfo shows that
     * combination as the empty state.
     */
    private int pageIndex = 1;

    private int pageCount;

    private Button buttonFirst;

    private Button buttonLast;

    private Button buttonNext;

    private Button buttonPrev;

    private LinearLayout llFirst;

    private LinearLayout llPrev;

    private LinearLayout llNext;

    private LinearLayout llLast;

    private LinearLayout llInfo;

    private TextView pText1;

    private TextView pText2;

    private TextView pText3;

    private TextView pText4;

    private TextView pageinfo;

    /**
     * Created at the end of initView, so refreshPageInfo can only be called after construction has
     * finished.
     */
    private Handler handler = null;

    public PageLinearLayout(Context context) {
        super(context);
        initView();
    }

    public PageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.page, this, true);
        // A view of an unexpected class in the layout ends the wiring early. The later lookups,
        // listeners and styling are then skipped, but the handler is still created.
        try {
            llFirst = (LinearLayout) findViewById(R.id.llfirst);
            llPrev = (LinearLayout) findViewById(R.id.llprev);
            llInfo = (LinearLayout) findViewById(R.id.llinfo);
            llNext = (LinearLayout) findViewById(R.id.llnext);
            llLast = (LinearLayout) findViewById(R.id.lllast);

            buttonFirst = (Button) findViewById(R.id.buttonFirst);
            buttonPrev = (Button) findViewById(R.id.buttonPrev);
            buttonNext = (Button) findViewById(R.id.buttonNext);
            buttonLast = (Button) findViewById(R.id.buttonLast);

            pText1 = (TextView) findViewById(R.id.ptext1);
            pText2 = (TextView) findViewById(R.id.ptext2);
            pText3 = (TextView) findViewById(R.id.ptext3);
            pText4 = (TextView) findViewById(R.id.ptext4);

            pageinfo = (TextView) findViewById(R.id.pageinfo);

            // The bar starts in the empty state, with every button disabled, before any count is
            // known.
            setPageNull();

            buttonFirst.setOnClickListener(this);
            buttonPrev.setOnClickListener(this);
            buttonNext.setOnClickListener(this);
            buttonLast.setOnClickListener(this);

            pText1.setOnClickListener(this);
            pText2.setOnClickListener(this);
            pText3.setOnClickListener(this);
            pText4.setOnClickListener(this);

            llFirst.setOnClickListener(this);
            llPrev.setOnClickListener(this);
            llInfo.setOnClickListener(this);
            llNext.setOnClickListener(this);
            llLast.setOnClickListener(this);

            fillingView();
        } catch (ClassCastException e) {

        }
        // A Handler built with no arguments binds to the constructing thread's looper, and
        // refreshPageInfo's updates run there.
        handler = new Handler();
    }

    public void clear() {
        pageIndex = 1;
        pageCount = 0;
        refreshPageInfo();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Changes only the index. Callers must call refreshPageInfo to redraw, and no listener is
     * notified.
     */
    public void subtractPageIndex() {
        if (pageCount > 0 && pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * The second check pulls the index back to the count. For example, index 7 with count 5
     * becomes 5; with count 0 it becomes 0, which refreshPageInfo shows as the empty state.
     */
    public void addPageIndex() {
        if (pageCount > 0 && pageIndex < pageCount) {
            pageIndex++;
        }
        if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageTextVisible(boolean isVisible) {
        // Looked up on each call; the view with this id comes from the inflated page layout.
        TextView text = (TextView) findViewById(R.id.TextViewPage);
        if (isVisible) {
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.INVISIBLE);
        }
    }

    private void setPageNull() {
        String strPageInfo = getContext().getString(R.string.pagenull);
        buttonFirst.setEnabled(false);
        buttonPrev.setEnabled(false);
        buttonNext.setEnabled(false);
        buttonLast.setEnabled(false);
        pageinfo.setText(strPageInfo);
    }

    /**
     * 刷新分页信息
     */
    public void refreshPageInfo() {
        // Posting defers the update, and the runnable reads the fields when it runs. So a setter
        // called right after this call still affects what is drawn.
        handler.post(new Runnable() {
            public void run() {
                TextView text = (TextView) findViewById(R.id.pageinfo);
                if (pageIndex <= 0 || pageCount <= 0) {
                    setPageNull();
                    return;
                }
                String pageinfo = getContext().getString(R.string.pageformat);
                String strPageInfo = String.format(pageinfo, pageIndex, pageCount);
                // First and previous are enabled except on page 1, and next and last except on the
                // last page. Page 3 of 5 enables all four; page 5 of 5 disables next and last.
                if (pageIndex != 1) {
                    buttonFirst.setEnabled(true);
                    buttonPrev.setEnabled(true);
                } else {
                    buttonFirst.setEnabled(false);
                    buttonPrev.setEnabled(false);
                }
                if (pageIndex != pageCount) {
                    buttonNext.setEnabled(true);
                    buttonLast.setEnabled(true);
                } else {
                    buttonNext.setEnabled(false);
                    buttonLast.setEnabled(false);
                }
                text.setText(strPageInfo);
            }
        });
    }

    public void onClick(View v) {

        // Without a listener, clicks do nothing at all, not even move the index.
        if (listener != null) {
            // Stays 0 when the click's condition fails, for example previous on page 1. First and
            // last still report a page even when the bar is already on it.
            int pc = 0;
            switch (v.getId()) {
            case R.id.buttonFirst:
            case R.id.llfirst:
            case R.id.ptext1:
                if (pageCount > 0) {
                    pageIndex = 1;
                    pc = 1;
                }
                break;
            case R.id.buttonPrev:
            case R.id.llprev:
            case R.id.ptext2:
                if (pageCount > 0 && pageIndex > 1) {
                    pageIndex--;
                    pc = pageIndex;
                }
                break;
            case R.id.buttonNext:
            case R.id.llnext:
            case R.id.ptext3:
                if (pageCount > 0 && pageIndex < pageCount) {
                    pageIndex++;
                    pc = pageIndex;
                }
                break;
            case R.id.buttonLast:
            case R.id.lllast:
            case R.id.ptext4:
                if (pageCount > 0) {
                    pageIndex = pageCount;
                    pc = pageIndex;
                }
                break;
            default:
                break;
            }
            // The redraw is queued on the handler rather than run before the listener call.
            refreshPageInfo();
            if (pc > 0) {
                listener.onPageChanged(pc);
            }
        }

    }

    public void setOnPageChangedEventListener(OnPageChangedEventListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the backgrounds and text colour that StyleUtils picks for this context. refreshUI
     * reruns it so a changed style can be applied to an existing bar.
     */
    private void fillingView() {
        Context context = this.getContext();
        this.setBackgroundResource(StyleUtils.getBottomBarBackgroundResource(context));
        buttonFirst.setBackgroundResource(StyleUtils.getBottomBarPageFirstResource(context));
        buttonPrev.setBackgroundResource(StyleUtils.getBottomBarPageUpResource(context));
        buttonNext.setBackgroundResource(StyleUtils.getBottomBarPageNextResource(context));
        buttonLast.setBackgroundResource(StyleUtils.getBottomBarPageLastResource(context));
        int colorResource = StyleUtils.getMenuTextColorResource(context);
        pText1.setTextColor(getContext().getResources().getColor(colorResource));
        pText2.setTextColor(getContext().getResources().getColor(colorResource));
        pText3.setTextColor(getContext().getResources().getColor(colorResource));
        pText4.setTextColor(getContext().getResources().getColor(colorResource));
        pageinfo.setTextColor(getContext().getResources().getColor(colorResource));
    }

    public void refreshUI() {
        fillingView();
    }

}
