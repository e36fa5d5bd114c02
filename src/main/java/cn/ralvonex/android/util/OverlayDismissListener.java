/*
 * Removes a given overlay view from its window manager when that view is clicked.
 */
package cn.ralvonex.android.util;

import android.view.View;
import android.view.WindowManager;

final class OverlayDismissListener implements View.OnClickListener {
    final WindowManager windowManager;
    final View overlayView;

    OverlayDismissListener(WindowManager wm, View view) {
        this.windowManager = wm;
        this.overlayView = view;
    }

    @Override
    public void onClick(View v) {
        try {
            // Errors, such as removing a view that is no longer attached, are printed and ignored,
            // so repeated clicks do not crash.
            windowManager.removeView(overlayView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
