/*
 * A tab bar hosted in a ScrollView. The constructor reads the forumButtonGroup attributes and
 * calls buildTabs, which puts one CareChannelButton per title into a single content layout, with
 * an optional SlidingIndicatorView below the tabs. onFinishInflate then styles the tabs through
 * applyTheme. A click or setSelection(int) focuses a tab through a posted runnable and slides the
 * indicator. When there are more tabs than fit on screen, it also animates the content sideways
 * one tab width at a time.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择tab
 */
public class CareManagerTabGroupView extends ScrollView implements View.OnClickListener {

    private CareChannelButton currentButton;
    private SlidingIndicatorView indicator;

    /**
     * Scroll state used only when tabs overflow. scrollX is the total pixel shift handed to the
     * animation listener, and scrollOffsetCount goes up by one per rightward step and down by one
     * per leftward step. currentIndex is the last index scrollToIndex accepted, and tabWidth is
     * one tab's width in pixels (0 when tabs share the width by weight).
     */
    private int scrollX;
    private int scrollOffsetCount;
    private int visibleTabCount;
    private int tabWidth;
    private int currentIndex;
    private int indicatorHeight;
    private int tabTextSize = -1;
    private boolean hasIndicator;
    private CharSequence[] tags;
    private CharSequence[] titles;
    List<CareChannelButton> buttons;
    LinearLayout contentLayout = null;
    private SizeChangeListener scrollListener;
    /**
     * Set when a selection starts and released when the indicator has slid (a click without an
     * indicator does not lock); while true, setSelection(int) and tab clicks return without effect.
     */
    boolean selectionLocked = false;
    private int layoutHeight;
    private int tabAlpha;
    private int startColorId;
    private int endColorId;
    private final AnimationEndListener tabListener = new TabGroupAnimationListener(this);
    private TabSelectListener forumButtonSelectedListener;

    public CareManagerTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void setOnScrollListener(SizeChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyTheme();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onSizeChanged(l, t);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setVerticalScrollBarEnabled(false);
        // Attribute indices of forumButtonGroup: 0 titles, 1 tags, 2 tab alpha, 3 indicator flag,
        // 4 indicator height (default 2 dp), 6 text size, 7 visible tab count, 8 row height
        // (default 57 px), 9 and 10 the two background color ids.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.forumButtonGroup);
        visibleTabCount = typedArray.getInt(7, -1);
        hasIndicator = typedArray.getBoolean(3, false);
        indicatorHeight = (int) typedArray.getDimension(4, UiHelper.dpToPx(context, 2));
        tabTextSize = (int) typedArray.getDimension(6, -1);
        layoutHeight = typedArray.getDimensionPixelSize(8, 57);
        titles = typedArray.getTextArray(0);
        tags = typedArray.getTextArray(1);
        if (tags == null) {
            tags = titles;
        }
        tabAlpha = typedArray.getInt(2, -1);
        startColorId = typedArray.getResourceId(9, R.color.color_f8f8f8);
        endColorId = typedArray.getResourceId(10, R.color.color_1f2023);
        // buildTabs runs while the constructor is still executing, so the tabs exist before
        // onFinishInflate calls applyTheme.
        buildTabs(titles, tags);
        typedArray.recycle();
    }

    /**
     * 设置默认选中项
     * 
     * @param position 被选中的TAB索引
     */
    public void setSelection(final int position) {
        // Checked before the lock, so an out-of-range position throws even while a selection is in
        // progress.
        if (position < 0 || position > buttons.size() - 1) {
            throw new IllegalArgumentException("参数position越界错误!");
        }
        if (selectionLocked) {
            return;
        }
        // Locks only when an indicator exists; without one, back-to-back selections are always
        // allowed.
        selectionLocked = hasIndicator;
        setCurrentTabButton(buttons.get(position));
        if (indicator != null) {
            indicator.slideTo(position);
        }
        if (visibleTabCount > 0 && titles.length > visibleTabCount) {
            scrollToIndex(position);
        }
    }

    /**
     * Focuses the first tab whose tag equals tag, without touching the lock, the indicator, the
     * scroll or the listener. String.equals matches only tags that are Strings, so a tag stored as
     * another CharSequence type never matches.
     */
    public void setSelection(String tag) {
        for (CareChannelButton btn : buttons) {
            if (tag.equals(btn.getTag())) {
                setCurrentTabButton(btn);
                break;
            }
        }
    }

    /**
     * The tags of the tabs, in order.
     */
    public CharSequence[] getGroupValue() {
        return tags;
    }

    public void setGroup(int resId) {
        CharSequence[] labels = getContext().getResources().getStringArray(resId);
        setGroup(labels);
    }

    public void setGroup(CharSequence[] labels) {
        buildTabs(labels, labels);
    }

    /**
     * 创建组建并初始化.
     */
    public void buildTabs(CharSequence[] labels, CharSequence[] tags) {
        Context context = getContext();
        this.titles = labels;
        this.tags = tags;
        if (this.tags == null) {
            this.tags = titles;
        }
        buttons = new ArrayList<CareChannelButton>();
        int length = titles.length;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        // Overflow case: each tab takes a fixed share of the screen width and the content is as
        // wide as all tabs together. For example, a 1080 px screen with 4 visible of 6 tabs gives
        // 270 px tabs and 1620 px of content. Otherwise tabs split the width by equal weight.
        if (visibleTabCount > 0 && length > visibleTabCount) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            tabLp.width = dm.widthPixels / visibleTabCount;
            tabWidth = tabLp.width;
            lp.width = tabWidth * length;
        } else {
            tabLp.weight = 1;
        }
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(lp);
        LinearLayout tabGroupLayout = null;
        // With an indicator the content turns vertical: a row of tabs layoutHeight pixels tall
        // above an indicator strip indicatorHeight tall. Without one, tabs go straight into the
        // horizontal content layout.
        if (hasIndicator) {
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            tabGroupLayout = new LinearLayout(context);
            LinearLayout.LayoutParams tabGroupLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            tabGroupLp.weight = 1;
            tabGroupLp.height = layoutHeight;
            tabGroupLayout.setLayoutParams(tabGroupLp);
            indicator = new SlidingIndicatorView(context);
            indicator.setListener(tabListener);
            LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            indicatorLp.height = indicatorHeight;
            indicator.setLayoutParams(indicatorLp);
        }
        buttons.clear();
        // A ScrollView accepts only one direct child, so the previous content layout is removed
        // before the new one is added at the end.
        removeAllViews();
        for (int i = 0; i < length; ++i) {
            CareChannelButton ftb = new CareChannelButton(context);
            // Alpha applies only for values 0 to 255 and only without an indicator; the default -1
            // skips it.
            if (tabAlpha >= 0 && tabAlpha <= 255 && !hasIndicator) {
                ftb.setCustomAlpha(tabAlpha);
            }
            ftb.setOnClickListener(this);
            CharSequence tag = titles[i];
            if (this.tags != null) {
                tag = this.tags[i];
            }
            ftb.setId(i);
            ftb.setTag(tag);
            ftb.setText(titles[i]);
            ftb.setGravity(Gravity.CENTER);

            // tabTextSize came from getDimension in pixels, hence COMPLEX_UNIT_PX; -1 keeps the
            // TextView's default size.
            if (tabTextSize != -1) {
                ftb.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }
            buttons.add(ftb);
            if (tabGroupLayout != null) {
                tabGroupLayout.addView(ftb, tabLp);
            } else {
                contentLayout.addView(ftb, tabLp);
            }
        }
        if (hasIndicator) {
            contentLayout.addView(tabGroupLayout);
            contentLayout.addView(indicator);
            indicator.updateWidth(this.tags.length, visibleTabCount);
        }
        addView(contentLayout);
    }

    /**
     * Runs only from onFinishInflate and styles tabs by position. Without an indicator, the first,
     * last and middle tabs get their own backgrounds, and a single tab gets the first-tab ones.
     * Every tab takes its text colors from the theme.
     */
    private void applyTheme() {
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CareChannelButton cb = buttons.get(i);
            cb.setTextNormalColorId(ThemeResources.tabTextNormalColor(getContext()));
            cb.setTextFocusClolorId(ThemeResources.tabTextFocusColor(getContext()));
            if (!hasIndicator) {
                if (i == 0) {
                    cb.setFocusBackgroudRes(ThemeResources.firstTabFocusBackground(getContext()));
                    cb.setNormalBackgroudRes(ThemeResources.firstTabNormalBackground(getContext()));
                } else if (i == length - 1) {
                    cb.setFocusBackgroudRes(ThemeResources.lastTabFocusBackground(getContext()));
                    cb.setNormalBackgroudRes(ThemeResources.lastTabNormalBackground(getContext()));
                } else {
                    cb.setFocusBackgroudRes(ThemeResources.middleTabFocusBackground(getContext()));
                    cb.setNormalBackgroudRes(ThemeResources.middleTabNormalBackground(getContext()));
                }
            }
        }

        setBackgroundColor(ThemeResources.resolveColor(getContext(), endColorId, startColorId));
        if (hasIndicator) {
            indicator.setBackgroundColor(getResources().getColor(ThemeResources.tabTextFocusColor(getContext())));
        }

        if (tabAlpha >= 0 && tabAlpha <= 255 && !hasIndicator) {
            Drawable bg = getBackground();
            bg.setAlpha(tabAlpha);
        }
    }

    public void setForumButtonSelectedListener(TabSelectListener forumButtonSelectedListener) {
        this.forumButtonSelectedListener = forumButtonSelectedListener;
    }

    /**
     * Posts the focus change to the view's message queue, so it applies after the caller returns,
     * while the caller updates currentButton right away.
     */
    private void setButtonFocus(final CareChannelButton tab) {
        if (tab != null) {
            post(new SelectButtonRunnable(this, tab));
        }
    }

    private void setCurrentTabButton(CareChannelButton currentButton) {
        setButtonFocus(currentButton);
        this.currentButton = currentButton;
    }

    /**
     * User-click path. Unlike setSelection(int), it also notifies the listener with the tab's tag
     * and text, and it records the tab as current only after that callback returns.
     */
    private void onTabClicked(final CareChannelButton tab) {
        if (selectionLocked) {
            return;
        }
        selectionLocked = hasIndicator;
        setButtonFocus(tab);
        if (hasIndicator) {
            indicator.slideTo(tab.getId());
        }
        if (visibleTabCount > 0 && titles.length > visibleTabCount) {
            scrollToIndex(tab.getId());
        }
        if (forumButtonSelectedListener != null) {
            forumButtonSelectedListener.onTabSelected(this, tab, tab.getTag().toString(), tab.getText().toString());
        }
        this.currentButton = tab;
    }

    /**
     * 滚动到指定的Tab项
     * 
     * @param index
     *            被选中的索引
     */
    private void scrollToIndex(int index) {
        // Only tabs other than the first and last can scroll. Moving to index >= scrollOffsetCount
        // + 3 scrolls right, and moving to index <= scrollOffsetCount scrolls left. For example,
        // from currentIndex 0 with scrollOffsetCount 0, index 3 scrolls one step and index 2 does
        // not; currentIndex is updated either way.
        if (index != 0 && titles.length > index + 1) {
            if ((currentIndex < index && index >= (scrollOffsetCount + 3))
                    || ((currentIndex > index && index <= scrollOffsetCount))) {
                animateTabScroll(index);
            }
            currentIndex = index;
        }
    }

    private void animateTabScroll(int index) {
        // One step per call. Moving right gives dir -1, so the content animates by -tabWidth,
        // scrollX grows by tabWidth and scrollOffsetCount grows by 1; moving left reverses all
        // three. The listener receives the new scrollX, which is also stored once the animation
        // starts.
        int dir = index <= currentIndex ? 1 : -1;

        int offset = dir * tabWidth;
        int scrollOffset = scrollX + offset * -1;
        scrollOffsetCount = -1 * dir + scrollOffsetCount;
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new TabAnimationListener(this, scrollOffset));
        contentLayout.startAnimation(animation);
        scrollX = scrollOffset;
    }

    @Override
    public void onClick(final View view) {
        // Clicks on the tab that is already current, or on anything that is not a
        // CareChannelButton, are ignored.
        if (view != currentButton && view instanceof CareChannelButton) {
            onTabClicked((CareChannelButton) view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so a touch that starts on a tab stays with that tab instead of being
        // taken over as a vertical drag.
        return false;
    }
}
