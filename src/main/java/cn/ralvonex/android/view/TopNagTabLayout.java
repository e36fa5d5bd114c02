/*
 * Keeps a horizontal LinearLayout of TextView tabs that setViewPager builds from the titles, and
 * registers itself as the pager's page-change listener. currentTab and currentOffset follow the
 * pager: onPageScrolled updates them on every scroll frame so that onDraw can slide the underline
 * from a tab toward the next one. onPageSelected and setCurrentTab also recolour the tabs and
 * scroll the row to centre the chosen tab. Each tab's click goes to a TabClickListener given this
 * layout and the tab's index. Tabs exist only after setViewPager has run.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The scrolling row of channel tabs over a ViewPager: one text tab a page, the selected one in the
 * selected colour with a line under it that follows the pager's scroll. A tap on a tab turns the
 * pager to it.
 */
public class TopNagTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Told of taps on tabs: on another tab, or on the one already selected. */
    public interface TabListener {
        void onTabChanged(int index);

        void onTabReselected(int index);
    }

    /**
     * Null until setViewPager is called; setCurrentTab checks for it.
     */
    ViewPager viewPager;
    TabListener tabListener;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    /**
     * updateTabStyles also gives this colour to the underline paint, so the line always matches
     * the selected text.
     */
    private int textSelectColor = 0xFF3D9BE9;
    private int textUnselectColor = 0xFF333333;
    /**
     * Index of the tab where the underline starts; during a page scroll this is the pager's
     * left-hand page.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab toward the next tab, as reported by the
     * pager.
     */
    private float currentOffset;

    public TopNagTabLayout(Context context) {
        this(context, null);
    }

    public TopNagTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the full viewport when the tabs are narrower than it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        tabPadding = Math.round(12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        // Removing first means that a second call with the same pager does not register this
        // listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Old tabs are dropped, so each call rebuilds the row from the given titles.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // currentTab keeps its earlier value here; if it is past the new tabs, no tab is coloured
        // as selected and onDraw draws no line.
        updateTabStyles();
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        currentOffset = 0;
        // The pager is moved only when it is on another page, and it jumps there without a smooth
        // scroll.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        updateTabStyles();
        scrollToTab(index);
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        indicatorPaint.setColor(color);
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    private void updateTabStyles() {
        indicatorPaint.setColor(textSelectColor);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    /** Scrolls the row so that the tab stands in the middle where it can. */
    private void scrollToTab(int index) {
        View tab = tabsContainer.getChildAt(index);
        if (tab != null) {
            // Puts the tab's centre at the middle of the view. For a tab at 300 that is 80 wide,
            // in a view 360 wide, the row scrolls to 160. smoothScrollTo clamps to the scroll
            // range, so tabs near either end stay at the edge.
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Blends each edge toward the next tab. With a tab from 0 to 100, the next from 100 to 180
        // and an offset of 0.5, the line spans 50 to 140 before the padding inset.
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The inset by tabPadding on each side makes the line as wide as the tab's text area; it
        // sits in the bottom indicatorHeight pixels.
        canvas.drawRect(left + tabPadding, getHeight() - indicatorHeight, right - tabPadding, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame, so this only moves the underline; the text colours change
        // in onPageSelected.
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabStyles();
        scrollToTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
