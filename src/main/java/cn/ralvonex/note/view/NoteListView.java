/*
 * A ListView for notes that shows every touch to optional gesture helpers. dispatchTouchEvent
 * passes each event first to the font-scale detector, then to each registered touch listener, then
 * to the swipe helper, which can consume it; otherwise normal list handling follows. It also
 * scrolls by a page less 15 dp, animated over one second.
 */
package cn.ralvonex.note.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;

/**
 * 负责笔记的显示
 *
 */
public final class NoteListView extends ListView {

    private SwipeGestureHelper gestureHelper;
    private ArrayList<OnTouchListener> touchListeners;
    private FontScaleGestureListener scaleHelper;

    public NoteListView(final Context context) {
        super(context);
    }

    public NoteListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The scale helper and the touch listeners only observe; their results are ignored, so the
        // list keeps receiving the event.
        if (scaleHelper != null) {
            scaleHelper.handleTouch(ev);
        }
        if (touchListeners != null) {
            for (OnTouchListener listener : touchListeners) {
                listener.onTouch(this, ev);
            }
        }
        if (gestureHelper != null) {
            // A swipe the helper reports as handled stops the event here, so the list does not
            // also scroll or click.
            if (gestureHelper.handleTouch(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否响应放大缩小手势
     */
    public void enableFontScaling(final Context context, boolean enabled) {
        // Passing false leaves any helper created earlier in place; scaling is available only on
        // API 8 (Froyo) and later.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            scaleHelper = new FontScaleGestureListener(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized void scrollPageDown() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // A page is the height inside the list padding, less 15 dp of overlap so some content
            // stays visible. For example, 1600 px with no padding at 3x density gives 1600 - 45 =
            // 1555 px.
            int deltaY = getHeight() - getListPaddingTop() - getListPaddingBottom();
            deltaY -= UiHelper.dpToPx(getContext(), 15);
            smoothScrollBy(deltaY, 1000);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized void scrollPageUp() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            int deltaY = getHeight() - getListPaddingTop() - getListPaddingBottom();
            deltaY -= UiHelper.dpToPx(getContext(), 15);
            smoothScrollBy(-deltaY, 1000);
        }
    }

    public SwipeGestureHelper getLeftRightGestureHelper() {
        return gestureHelper;
    }

    public void setLeftRightGestureHelper(SwipeGestureHelper helper) {
        this.gestureHelper = helper;
    }

}
