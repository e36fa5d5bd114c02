/*
 * Bottom command bar for paging a note. It inflates a layout of prev, next, go-to-page, fullscreen
 * and back controls, tracks a 1-based current page against a page count, and reports user actions
 * through OnNoteCommandEventListener. Each action can be reached from its container layout, its
 * button and its text label, and all of them are routed to onClick. Paging calls change pageIndex,
 * then refreshPageInfo posts a Runnable that enables or disables prev and next and shows the page
 * number on the go button, and then the listener is told the new page. The move methods call the
 * listener without a null check, so setOnNoteCommandEventListener must come first.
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

/**
 * 页面命令层
 * 
 */
public class NoteCommandBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Selector values passed to canGotoPage; only their difference matters, and any other value
     * makes canGotoPage return false.
     */
    public static int PAGE_BUTTON_PREV = 2;
    public static int PAGE_BUTTON_NEXT = 3;
    private OnNoteCommandEventListener listener;
    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonFullscreen;
    private Button buttonGo;
    private Button buttonBack;
    /**
     * Current page, 1-based; it starts at 1 even before any page count is known.
     */
    private int pageIndex = 1;
    /**
     * Total pages; 0 means nothing is loaded, and every paging check then refuses to move.
     */
    private int pageCount;
    private LinearLayout lPre;
    private LinearLayout lNext;
    private LinearLayout lGo;
    private LinearLayout lFullscreen;
    private LinearLayout lBack;
    private TextView bText2, bText3, bText4, bText5, bText6;
    /**
     * Created at the end of initView, after the try block, so it exists even when the view lookups
     * fail; refreshPageInfo posts to it and needs it non-null.
     */
    private Handler handler = null;

    public NoteCommandBarView(Context context) {
        super(context);
        this.initView();
    }

    public NoteCommandBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    /**
     * Inflates the layout into this view itself, looks up every control, makes this the click
     * listener for all of them and applies the current style. A ClassCastException from any cast
     * skips the lookups, wiring and styling that come after it.
     */
    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.notecommandbar, this, true);

        try {
            lPre = (LinearLayout) this.findViewById(R.id.lprev);
            lNext = (LinearLayout) this.findViewById(R.id.lnext);
            lGo = (LinearLayout) this.findViewById(R.id.lgo);
            lFullscreen = (LinearLayout) this.findViewById(R.id.lfullscreen);
            lBack = (LinearLayout) this.findViewById(R.id.lback);
            buttonPrev = (Button) this.findViewById(R.id.buttonPrev);
            buttonNext = (Button) this.findViewById(R.id.buttonNext);
            buttonFullscreen = (Button) this.findViewById(R.id.fullscreen);
            buttonGo = (Button) this.findViewById(R.id.buttonGo);
            buttonBack = (Button) this.findViewById(R.id.back);
            bText2 = (TextView) this.findViewById(R.id.btextView2);
            bText3 = (TextView) this.findViewById(R.id.btextView3);
            bText4 = (TextView) this.findViewById(R.id.btextView4);
            bText5 = (TextView) this.findViewById(R.id.btextView5);
            bText6 = (TextView) this.findViewById(R.id.btextView6);
            lPre.setOnClickListener(this);
            lNext.setOnClickListener(this);
            lGo.setOnClickListener(this);
            lFullscreen.setOnClickListener(this);
            lBack.setOnClickListener(this);
            buttonPrev.setOnClickListener(this);
            buttonNext.setOnClickListener(this);
            buttonGo.setOnClickListener(this);
            buttonFullscreen.setOnClickListener(this);
            buttonBack.setOnClickListener(this);
            bText2.setOnClickListener(this);
            bText3.setOnClickListener(this);
            bText4.setOnClickListener(this);
            bText5.setOnClickListener(this);
            bText6.setOnClickListener(this);

            fillingView();
        } catch (ClassCastException e) {
            // ignore
        }
        handler = new Handler();
    }

    /**
     * Applies theme resources chosen by StyleUtils to the bar background, the five buttons and the
     * five text labels; the text color resource is resolved once and reused for all five labels.
     */
    private void fillingView() {
        Context context = this.getContext();
        this.setBackgroundResource(StyleUtils.getBottomBarBackgroundResource(context));
        buttonPrev.setBackgroundResource(StyleUtils.getBottomBarPageUpResource(context));
        buttonNext.setBackgroundResource(StyleUtils.getBottomBarPageNextResource(context));
        buttonFullscreen.setBackgroundResource(StyleUtils.getBottomBarFullScreenResource(context));
        buttonGo.setBackgroundResource(StyleUtils.getBottomBarPageInfoResource(context));
        buttonBack.setBackgroundResource(StyleUtils.getBottomBarBackResource(context));
        int textColorRes = StyleUtils.getMenuTextColorResource(context);
        bText2.setTextColor(this.getContext().getResources().getColor(textColorRes));
        bText3.setTextColor(this.getContext().getResources().getColor(textColorRes));
        bText4.setTextColor(this.getContext().getResources().getColor(textColorRes));
        bText5.setTextColor(this.getContext().getResources().getColor(textColorRes));
        bText6.setTextColor(this.getContext().getResources().getColor(textColorRes));
    }

    /**
     * Re-applies the theme only; page state and the enabled state of the buttons are left as they
     * are.
     */
    public void refreshUI() {
        fillingView();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Back to page 1 of 0 pages, so the posted refresh disables both arrows and shows 1 on the
        // go button.
        pageIndex = 1;
        pageCount = 0;
        refreshPageInfo();
    }

    /**
     * 当前页
     * 
     * @return int
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Stores the value without bounds checks, refresh or notification; call refreshPageInfo to
     * update the buttons.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 前一页
     */
    public void subtractPageIndex() {
        // Steps back silently, without refresh or listener call, and never below page 1 or when no
        // pages are known.
        if (pageCount > 0) {
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * 下一页
     */
    public void addPageIndex() {
        // Steps forward silently up to pageCount. The clamp after it also runs when pageCount is
        // 0, so page 1 of 0 becomes page 0.
        if (pageCount > 0) {
            if (pageIndex < pageCount) {
                pageIndex++;
            }
        }
        if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
    }

    /**
     * @return the pageCount
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * @param pageCount the pageCount to set
     */
    public void setPageCount(int pageCount) {
        // Does not refresh the buttons; a new count shows on screen at the next refreshPageInfo.
        this.pageCount = pageCount;
    }

    /**
     * 移动到下一页
     */
    public void moveNextPage() {
        // Example: at page 4 of 5 this moves to 5, posts a refresh and reports 5; at page 5 of 5
        // nothing happens.
        if (canGotoPage(PAGE_BUTTON_NEXT)) {
            pageIndex++;
            refreshPageInfo();
            listener.onPageChanged(pageIndex);
        }
    }

    /**
     * 移动到上一页
     */
    public void movePrevPage() {
        if (canGotoPage(PAGE_BUTTON_PREV)) {
            pageIndex--;
            refreshPageInfo();
            listener.onPageChanged(pageIndex);
        }
    }

    /**
     * 移动到指定页
     * 
     * @param newPage
     */
    public void movetoPage(int newPage) {
        // Accepts only 1 to pageCount and ignores the current page, so repeating a jump causes no
        // refresh and no duplicate onPageChanged. With 10 pages, 0 and 11 are ignored.
        if (newPage > 0 && newPage <= pageCount) {
            if (newPage != pageIndex) {
                pageIndex = newPage;
                refreshPageInfo();
                listener.onPageChanged(pageIndex);
            }
        }
    }

    /**
     * 是否可以移到下一页（或者上一页）
     * 
     * @param pageButtonType 移动类型
     * @return 是否可移动
     */
    public boolean canGotoPage(int pageButtonType) {
        // Prev needs a page before the current one (page 2 or later), next needs one after it;
        // both need a known page count.
        boolean result = false;
        if (pageButtonType == PAGE_BUTTON_PREV) {
            if (pageCount != 0 && pageIndex >= 2) {
                // 向前翻页
                result = true;
            }
        } else if (pageButtonType == PAGE_BUTTON_NEXT) {
            if (pageCount != 0 && pageIndex < pageCount) {
                // 向后翻页
                result = true;
            }
        }
        return result;
    }

    /**
     * 当前页数信息文本
     * 
     * @return 当前页数信息文本
     */
    public String getPageTextInfo() {
        // Both values must be positive to fill the pageformat string with index and count;
        // otherwise the pagenull text is returned.
        if ((pageIndex > 0) && (pageCount > 0)) {
            return getContext().getString(R.string.pageformat, pageIndex, pageCount);
        } else {
            return getContext().getString(R.string.pagenull);
        }
    }

    /**
     * 刷新页数信息
     */
    public void refreshPageInfo() {
        // The update runs later on the handler's thread and reads pageIndex and pageCount when it
        // runs, not when it is posted, so several quick changes show only the latest state.
        // Example: page 1 of 5 disables prev, enables next and shows 1.
        handler.post(new Runnable() {
            public void run() {
                if ((pageIndex > 0) && (pageCount > 0)) {
                    // 判断是否为其中页，决定按钮的状态
                    if (pageIndex != 1) {
                        buttonPrev.setEnabled(true);
                    } else {
                        buttonPrev.setEnabled(false);
                    }

                    if (pageIndex != pageCount) {
                        buttonNext.setEnabled(true);
                    } else {
                        buttonNext.setEnabled(false);
                    }
                } else {
                    buttonPrev.setEnabled(false);
                    buttonNext.setEnabled(false);
                }

                buttonGo.setText(String.valueOf(pageIndex));
            }
        });
    }

    public void onClick(View v) {
        // Without a listener, clicks are ignored entirely, before any page state changes.
        if (listener == null)
            return;

        // 判断用户点击位置
        int newPageIndex = 0;
        // The text labels map by id: btextView2 to prev, btextView3 and btextView4 to next,
        // btextView5 to fullscreen and btextView6 to back.
        switch (v.getId()) {
            case R.id.lprev:
            case R.id.buttonPrev:
            case R.id.btextView2: {
                // 向前翻页
                if ((pageCount > 0) && (pageIndex > 1)) {
                    pageIndex--;
                    newPageIndex = pageIndex;
                }
                setNewPageIndex(newPageIndex);
            }
                break;
            case R.id.lnext:
            case R.id.buttonNext:
            case R.id.btextView3:
            case R.id.btextView4: {
                // 向后翻页
                if ((pageCount > 0) && (pageIndex < pageCount)) {
                    pageIndex++;
                    newPageIndex = pageIndex;
                }
                setNewPageIndex(newPageIndex);
            }
                break;
            // Passes the current position to the listener; the bar itself leaves pageIndex
            // unchanged here.
            case R.id.buttonGo:
            case R.id.lgo: {
                // 跳页
                listener.onJumpPage(pageIndex, pageCount);
            }
                break;
            case R.id.fullscreen:
            case R.id.lfullscreen:
            case R.id.btextView5: {
                listener.onFullScreen();
            }
                break;

            case R.id.lback:
            case R.id.back:
            case R.id.btextView6: {
                listener.onButtonBack();
            }
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes the buttons even when nothing moved, but reports to the listener only for a
     * positive page.
     */
    private void setNewPageIndex(int newPageIndex) {
        refreshPageInfo();
        if (newPageIndex > 0) {
            listener.onPageChanged(newPageIndex);
        }
    }

    /**
     * Replaces any previous listener; null makes onClick ignore clicks, while the move methods
     * would then throw.
     */
    public void setOnNoteCommandEventListener(OnNoteCommandEventListener listener) {
        this.listener = listener;
    }

    /**
     * 事件接口
     * 
     * 
     */
    public interface OnNoteCommandEventListener extends OnPageChangedEventListener {
        /**
         * preform click event of fullscreen button
         */
        void onFullScreen();

        /**
         * preform click event of Go to Page button
         * 
         * @param pageIndex current page index
         * @param pageCount total page count
         */
        void onJumpPage(int pageIndex, int pageCount);

        /**
         * perform click event of Back button
         */
        void onButtonBack();
    }
}
