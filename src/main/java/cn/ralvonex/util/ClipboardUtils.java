/*
 * Copies text to the system clipboard, choosing by platform level between the clipboard manager in
 * android.content (API 11 and up) and the older one in android.text.
 */
package cn.ralvonex.util;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {

    public static void copy(Context context, String text) {
        // Below API 11 the android.content clipboard class is unavailable, so the android.text one
        // is used instead.
        if (Build.VERSION.SDK_INT >= 11) {
            copyToClipboardNow(context, text);
        } else {
            copyToClipboardLow11(context, text);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void copyToClipboardNow(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }

    @SuppressWarnings("deprecation")
    private static void copyToClipboardLow11(Context context, String text) {
        android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

}
