/*
 * Handles touches on post views. Short taps on edited content go to the adapter's onContentTouch,
 * taps on the main content view are consumed, and other short taps fire the adapter's action
 * listener.
 */
package cn.ralvonex.android.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.view.NoteContentItemView;

class NoteContentTouchListener implements View.OnTouchListener {


    final NoteContentAdapter adapter;

    NoteContentTouchListener(NoteContentAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // A down event only tells the item view that a touch began; every event other than up then
        // returns false, so it is not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            NoteContentItemView.onTouchDown();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            long interval = event.getEventTime() - event.getDownTime();
            // Presses longer than 300 ms are left unhandled, so they do not count as taps.
            if (interval > 300) {
                return false;
            }
            if ((v instanceof TextView) && v.getId() == R.id.modify_content) {
                // The edited-content view's tag is a Boolean, passed on as canModify.
                Boolean canModify = (Boolean) v.getTag();
                consumed = adapter.onContentTouch((TextView) v, canModify, event);
                if (consumed) {
                    return true;
                }
            }

        } else {
            return false;
        }

        // Up events on the main content view are consumed here and never reach the listener.
        if ((v instanceof TextView) && v.getId() == R.id.note_content) {
            return true;
        }

        // A short tap anywhere else, such as 120 ms on another view, fires the listener and is not
        // consumed.
        if (adapter.listener != null) {
            adapter.listener.onAction();
        }
        return false;
    }
}
