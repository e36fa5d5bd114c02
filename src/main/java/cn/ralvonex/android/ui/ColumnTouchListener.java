package cn.ralvonex.android.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;

/**
 * Turns quick taps on the column content text into span clicks without ever consuming the touch,
 * so the view's own handling still runs. Down events pass straight through. Only an up event on
 * the contentText TextView within 300 ms of its down reaches the span handler.
 */
class ColumnTouchListener implements View.OnTouchListener {
    final ColumnContentActivity activity;

    ColumnTouchListener(ColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        // For example, a down at 1000 ms and an up at 1250 ms differ by 250 and count as a tap,
        // while an up at 1400 ms differs by 400 and is ignored. Move and cancel events also fall
        // through.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && (motionEvent.getEventTime() - motionEvent.getDownTime() <= 300)) {
            // The view's tag is cast to Boolean, so it must be a Boolean or null.
            if (view instanceof TextView && view.getId() == R.id.contentText) {
                TextView tv = (TextView) view;
                // the handler's result is ignored; the touch is never consumed
                TextSpanClickHandler.handleSpanClick(tv, (Boolean) tv.getTag(), motionEvent, activity.columnInfo,
                        activity);
            }
        }
        return false;
    }
}
