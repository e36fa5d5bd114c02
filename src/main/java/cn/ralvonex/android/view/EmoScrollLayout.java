package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 表情面板: holds one page (a grid) per child and shows one at a time; a horizontal fling turns to
 * the next or the previous page.
 */
public class EmoScrollLayout extends ViewFlipper {
    private final GestureDetector detector;

    public EmoScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0 && getDisplayedChild() < getChildCount() - 1) {
                    showNext();
                } else if (velocityX > 0 && getDisplayedChild() > 0) {
                    showPrevious();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }
}
