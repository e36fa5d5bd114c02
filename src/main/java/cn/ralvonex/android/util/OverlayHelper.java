/*
 * Adds a view as a full-screen, translucent application window over the current content and makes
 * a tap on it remove the view.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 使Overlay 的View全屏，点击后消失
 *
 */
public class OverlayHelper {
    public static void addFullScreenOverlay(Context context, final View overlayView) {
        final WindowManager.LayoutParams settings = new WindowManager.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_APPLICATION, LayoutParams
                .FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The listener is attached before addView, so the overlay can be dismissed from its first
        // tap. It holds the same manager that adds the view.
        overlayView.setOnClickListener(new OverlayDismissListener(windowManager, overlayView));
        windowManager.addView(overlayView, settings);
    }
}
