/*
 * Sends every touch on the view to the HorizontalListView's gesture detector and reports the event
 * as consumed exactly when that detector handles it.
 */
package cn.ralvonex.android.view;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    ListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
