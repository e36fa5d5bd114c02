/*
 * Popup window that also serves as a touch listener and closes itself when a touch reaches a view
 * it listens on.
 */
package cn.ralvonex.android.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class DismissPopupWindow extends PopupWindow implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isShowing()) {
            dismiss();
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
