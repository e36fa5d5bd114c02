/*
 * Lets the user close an Activity by dragging its content to the right, starting from the left
 * edge. attach moves the window's root content into this layout, and this layout then becomes the
 * decor's child. Touch handling runs in this order: onInterceptTouchEvent claims horizontal drags
 * that are not over a ViewPager showing a later page, onTouchEvent scrolls the content with the
 * finger, and on release the content either springs back or slides off. The Scroller animation is
 * advanced in computeScroll, which finishes the Activity once a slide-out ends. onLayout refreshes
 * the screen width and the ViewPager list that both touch methods use, and dispatchDraw paints a
 * shadow down the left edge of the moving content.
 */
package cn.ralvonex.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.ralvonex.android.R;
import cn.ralvonex.android.widget.Marker;

import java.util.LinkedList;
import java.util.List;

/**
 * 右滑关闭Activity的布局
 */

public class SwipeBackLayout extends FrameLayout {


    private static final String TAG = SwipeBackLayout.class.getSimpleName();
    private Scroller scroller;
    /**
     * The view that is scrolled. It is the parent of the moved decor child, which after attach is
     * this layout itself, so a negative scrollX shows the content shifted right.
     */
    private View slideView;
    /**
     * Raw screen coordinates from ACTION_DOWN. Every swipe decision measures distance from here.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int screenWidth;
    private int touchSlop;
    private Activity activity;
    private List<ViewPager> pagers = new LinkedList<ViewPager>();
    private boolean swiping;
    /**
     * Set only when a release commits to closing; computeScroll reads it when the animation ends.
     */
    private boolean shouldFinish;
    private Drawable shadowDrawable;
    private Marker header;
    private BackCallback callback;

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        shadowDrawable = getResources().getDrawable(R.drawable.shadow_left);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called once the Activity's window has its content, because it takes the decor view's
     * first child.
     */
    public void attach(Activity activity, BackCallback callback, Marker header) {
        this.activity = activity;
        this.header = header;
        this.callback = callback;

        // Copies the theme's windowBackground onto the moved child so the area uncovered behind
        // the sliding content is not left blank.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child has to leave the decor before addView, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);

        decor.addView(this);
    }

    private void setContentView(View view) {
        slideView = (View) view.getParent();
    }


    // 触点落在非首页的ViewPager上时不拦截，交给ViewPager处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The swipe is considered only when no collected ViewPager contains the touch or that
        // pager is on page 0. A pager on a later page keeps the gesture for its own paging.
        ViewPager pager = findPagerAt(pagers, ev);
        if (pager == null || pager.getCurrentItem() == 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // down时保存坐标
                    lastX = downX = (int) ev.getRawX();
                    downY = (int) ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 在move中判定，用户是否真的是在滑动整个layout
                    int xDiff = (int) ev.getRawX() - downX;
                    int yDiff = (int) ev.getRawY() - downY;
                    // Intercepts only a rightward drag longer than the touch slop whose vertical
                    // drift stays inside it. Leftward or vertical moves go to the children.
                    if (xDiff > touchSlop && Math.abs(yDiff) < touchSlop) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // dX is negative for a rightward move, so scrollBy lowers scrollX and the content
                // follows the finger. For example, moving from 100 to 130 gives -30.
                int dX = lastX - x;
                lastX = x;

                // 在move中判定，用户是否真的是在滑动整个layout
                int xDiff = x - downX;
                int yDiff = (int) event.getRawY() - downY;
                if (xDiff > touchSlop && Math.abs(yDiff) < touchSlop) {
                    swiping = true;
                }

                if (xDiff >= 0) {
                    // Scrolling happens only when the touch went down in the left tenth of the
                    // width: with a width of 1080 that is downX below 108.
                    if (swiping && downX < screenWidth / 10) {
                        slideView.scrollBy(dX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only springs back; it never closes the activity.
                swiping = false;
                scrollBack();
                shouldFinish = false;
                break;
            case MotionEvent.ACTION_UP:
                swiping = false;
                // A release closes only past a quarter of the width. With a width of 1080, scrollX
                // -200 springs back and -300 slides out, the latter only if the drag began at the
                // edge.
                if (slideView.getScrollX() > -screenWidth / 4) {
                    scrollBack();
                    shouldFinish = false;
                } else if (downX < screenWidth / 10) {
                    shouldFinish = true;
                    scrollOut();
                }
                break;
        }
        // Returning true for every action keeps this layout receiving the rest of the gesture,
        // ACTION_UP included.
        return true;
    }


    // 递归收集所有的ViewPager
    private void collectPagers(List<ViewPager> pagers, ViewGroup parent) {
        // Recursion stops at a ViewPager, so pagers nested inside another ViewPager are not
        // collected.
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewPager) {
                pagers.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                collectPagers(pagers, (ViewGroup) child);
            }
        }
    }

    /**
     * Compares raw screen coordinates with each pager's on-screen rectangle and returns the first
     * one that contains the touch.
     */
    private ViewPager findPagerAt(List<ViewPager> pagers, MotionEvent ev) {
        if (pagers == null || pagers.size() == 0) {
            return null;
        }
        Rect rect = new Rect();
        int[] location = new int[2];
        for (ViewPager pager : pagers) {
            pager.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + pager.getWidth(), location[1] + pager.getHeight());
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return pager;
            }
        }
        return null;

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Width and pager list are rebuilt only when the bounds change; until the first layout
            // the width is 0.
            screenWidth = getWidth();
            pagers.clear();
            collectPagers(pagers, this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //画左边的阴影
        if ((shadowDrawable != null) && (slideView != null)) {
            // The shadow is placed just left of slideView's left edge at its intrinsic width and
            // covers slideView's full height. It is drawn after the children.
            int left = slideView.getLeft() - shadowDrawable.getIntrinsicWidth();
            int right = left + shadowDrawable.getIntrinsicWidth();
            int top = slideView.getTop();
            int bottom = slideView.getBottom();
            shadowDrawable.setBounds(left, top, right, bottom);
            shadowDrawable.draw(canvas);
        }
    }

    private void scrollOut() {
        // The scroll runs from the current scrollX to one pixel short of minus the width, and the
        // duration in milliseconds equals the remaining distance. For example, with width 1080 and
        // scrollX -400, delta is 680, dx is -679, and it ends at -1079 after 680 ms.
        int delta = screenWidth + slideView.getScrollX();
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中会调用scrollTo方法来实现滚动
        scroller.startScroll(slideView.getScrollX(), 0, -delta + 1, 0,
                Math.abs(delta));
        postInvalidate();
    }

    private void scrollBack() {
        // Returns scrollX to 0 and takes as many milliseconds as there are pixels to cover.
        int delta = slideView.getScrollX();
        scroller.startScroll(slideView.getScrollX(), 0, -delta, 0,
                Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true，
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller's position and asks for another draw, which keeps
            // calling computeScroll until the animation ends.
            slideView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            // On the final step computeScrollOffset still returns true and isFinished is already
            // true, so finish runs once, after a committed slide-out.
            if (scroller.isFinished() && shouldFinish) {
                activity.finish();
            }
        }
    }
}
