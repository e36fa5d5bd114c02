/*
 * Holds no state: each static method calls the matching UiHelper method, some under a different
 * name. A few adjust the arguments, such as the CharSequence toast and the fixed bar paddings.
 */
package cn.ralvonex.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The older name of UiHelper, kept for the screens that still call it; each method hands on to
 * UiHelper.
 */
public class ContextUtils {

    public static void showToast(Context context, CharSequence text) {
        // A null text stays null instead of becoming the string "null", which String.valueOf would
        // give.
        UiHelper.showToast(context, text == null ? null : text.toString());
    }

    public static void showToast(Context context, int resId, Object... args) {
        // The varargs come through as one array and are forwarded unchanged as the format
        // arguments.
        UiHelper.showFormattedToast(context, resId, args);
    }

    public static boolean checkNetworkConnection(Context context) {
        return UiHelper.isNetworkAvailable(context);
    }

    /** 0 none, 1 mobile data, 2 Wi-Fi, as UiHelper.getNetworkType. */
    public static int getConnectionType(Context context) {
        return UiHelper.getNetworkType(context);
    }

    public static int dip2px(Context context, float dp) {
        return UiHelper.dpToPx(context, dp);
    }

    public static void hideSoftInput(Context context, View view) {
        UiHelper.hideSoftInput(context, view);
    }

    public static int getScreenWidth(Activity activity) {
        return UiHelper.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return UiHelper.getScreenHeight(activity);
    }

    /** Room left above the content for the top bar. */
    public static int getPaddingTop(Context context) {
        // This is a fixed 48 dp, not measured from the bar itself; at a density of 2 it is about
        // 96 pixels.
        return UiHelper.dpToPx(context, 48);
    }

    /** Room left below the content for the bottom bar. */
    public static int getPaddingBottom(Context context) {
        // This is a fixed 50 dp, so it no longer matches if the bottom bar's height changes.
        return UiHelper.dpToPx(context, 50);
    }

    public static void setBrightness(Activity activity, int brightness) {
        UiHelper.setBrightness(activity, brightness);
    }

    public static void showConfirmDialog(Context context, int title, int message, int okText, int cancelText,
            DialogInterface.OnClickListener listener) {
        UiHelper.showConfirmDialog(context, title, message, okText, cancelText, listener);
    }

    /**
     * Shows the same dialog with the title and message given as text, while the button labels stay
     * resource ids.
     */
    public static void showConfirmDialog(Context context, String title, String message, int okText,
            int cancelText, DialogInterface.OnClickListener listener) {
        UiHelper.showConfirmDialog(context, title, message, okText, cancelText, listener);
    }

    public static void showRemindDialog(Context context, int title, int message, int buttonText) {
        UiHelper.showRemindDialog(context, title, message, buttonText);
    }
}
