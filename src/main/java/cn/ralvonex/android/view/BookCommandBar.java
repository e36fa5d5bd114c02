/*
 * A horizontal toolbar for a book page that inflates its own layout and tracks a 1-based page
 * index and a page count. Each of the four commands can be reached through its button, its text
 * label or its wrapping layout. All taps go to onClick, which moves the index for previous and
 * next, or forwards category and full-screen taps to the listener. onClick then updates which
 * arrows are enabled. The listener hears about a page move only when the index actually changes.
 * Button backgrounds come from StyleUtils, and refreshUI reapplies them.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;

/**
 * 书籍页面上的工具栏，有上一章、下一章、目录、全屏命令。基类为LinearLayout。
 *
 * @see LinearLayout
 */
public class BookCommandBar extends LinearLayout implements OnClickListener {

    /**
     * 1-based. movePrevChapter stops at 1 and moveNextChapter stops at pageCount.
     */
    private int pageIndex = 1;

    /**
     * 0 means no pages are known, so refreshPageInfo disables both arrows.
     */
    private int pageCount;

    private OnBookPageChangeEventListener listener;

    private Button buttonPrevChapter;

    private Button buttonCategory;

    private Button buttonNextChapter;

    private Button buttonFullScreen;

    private LinearLayout lPrevChapter;

    private LinearLayout lCategory;

    private LinearLayout lNextChapter;

    private LinearLayout lFullscreen;

    private TextView bText2;

    private TextView bText3;

    private TextView bText4;
    
    private TextView bText5;

    /**
     * @param context 上下文
     */
    public BookCommandBar(Context context) {
        super(context);
        initView();
    }

    /**
     * @param context 上下文
     * @param attrs 属性参数
     */
    public BookCommandBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        this.setOrientation(HORIZONTAL);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout as children of this bar, so the findViewById calls below
        // search it.
        li.inflate(R.layout.bookpage, this, true);
        try {
            buttonPrevChapter = (Button) findViewById(R.id.previous);
            buttonCategory = (Button) findViewById(R.id.category);
            buttonNextChapter = (Button) findViewById(R.id.next);
            buttonFullScreen = (Button) findViewById(R.id.fullscreen);

            lPrevChapter = (LinearLayout) findViewById(R.id.lprevious);
            lNextChapter = (LinearLayout) findViewById(R.id.lnext);
            lFullscreen = (LinearLayout) findViewById(R.id.lfullscreen);
            lCategory = (LinearLayout) findViewById(R.id.lcategory);

            bText2 = (TextView) findViewById(R.id.btext2);
            bText3 = (TextView) findViewById(R.id.btext3);
            bText4 = (TextView) findViewById(R.id.btext4);
            bText5 = (TextView) findViewById(R.id.btext5);

            buttonPrevChapter.setOnClickListener(this);
            buttonCategory.setOnClickListener(this);
            buttonNextChapter.setOnClickListener(this);
            buttonFullScreen.setOnClickListener(this);

            bText2.setOnClickListener(this);
            bText3.setOnClickListener(this);
            bText4.setOnClickListener(this);
            bText5.setOnClickListener(this);

            lPrevChapter.setOnClickListener(this);
            lNextChapter.setOnClickListener(this);
            lFullscreen.setOnClickListener(this);
            lCategory.setOnClickListener(this);

            // Backgrounds are applied only after every view reference has been found.
            fillingView();
        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * Returns to page 1 of 0 pages and then disables both arrows.
     */
    public void clear() {
        pageIndex = 1;
        pageCount = 0;
        refreshPageInfo();
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * Does not refresh the arrows. Call refreshPageInfo after setting the index or the count.
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    /**
     * 移动到下一页
     */
    public void moveNextChapter() {
        // For example, page 3 of 5 becomes 4 and the listener receives (3, 4); at page 5 of 5
        // nothing happens. A listener must be set before this is called.
        if (this.pageIndex < this.pageCount) {
            int oldPageIndex = this.pageIndex;
            this.pageIndex++;
            listener.onPageChanged(oldPageIndex, this.pageIndex);
        }
    }

    /**
     * 跳跃到上一页
     */
    public void movePrevChapter() {
        if (this.pageIndex > 1) {
            int oldPageIndex = this.pageIndex;
            this.pageIndex--;
            listener.onPageChanged(oldPageIndex, this.pageIndex);
        }
    }

    /**
     * 刷新页面信息
     */
    public void refreshPageInfo() {
        // For example, with count 5 and index 1, previous is off and next is on; with count 0,
        // both are off.
        buttonPrevChapter.setEnabled(pageCount > 0 && pageIndex > 1);
        buttonNextChapter.setEnabled(pageCount > 0 && pageIndex < pageCount);
    }

    public void onClick(View v) {
        // Without a listener, taps do nothing, and the arrows are not refreshed either.
        if (listener == null) {
            return;
        }
        // Three views per command (layout, button, text) lead to the same action.
        switch (v.getId()) {
            case R.id.lprevious:
            case R.id.previous:
            case R.id.btext2:
                movePrevChapter();
                break;
            case R.id.lcategory:
            case R.id.category:
            case R.id.btext3:
                listener.onCategory();
                break;
            case R.id.lnext:
            case R.id.next:
            case R.id.btext4:
                moveNextChapter();
                break;
            case R.id.lfullscreen:
            case R.id.fullscreen:
            case R.id.btext5:
                listener.onFullScreen();
                break;
            default:
                break;
        }
        // Runs after every handled tap, including category and full-screen taps.
        refreshPageInfo();
    }

    public void setOnBookPageChangeEventListener(OnBookPageChangeEventListener lis) {
        this.listener = lis;
    }

    /**
     *书籍翻页、目录、全屏事件回调接口
     *
     */
    public interface OnBookPageChangeEventListener {

        public void onPageChanged(int oldPageId, int newPageId);

        public void onCategory();

        public void onFullScreen();
    }

    private void fillingView() {
        Context context = getContext();
        // StyleUtils picks each resource from the context, so calling this again through refreshUI
        // restyles the bar in place.
        setBackgroundResource(StyleUtils.getBottomBarBackgroundResource(context));
        buttonPrevChapter.setBackgroundResource(StyleUtils.getBottomBarPageUpResource(context));
        buttonNextChapter.setBackgroundResource(StyleUtils.getBottomBarPageNextResource(context));
        buttonFullScreen.setBackgroundResource(StyleUtils.getBottomBarFullScreenResource(context));
        buttonCategory.setBackgroundResource(StyleUtils.getBottomBarCatalogResource(context));
    }

    public void refreshUI() {
        fillingView();
    }
}
