package cn.ralvonex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Toasts, network checks, sizes, soft input and simple dialogs for the screens.
 * ContextUtils, the older name, hands on to these methods.
 */
public class UiHelper {

    /** getNetworkType: no usable connection. */
    public static final int NETWORK_NONE = 0;
    /** getNetworkType: mobile data (callers ask before downloading). */
    public static final int NETWORK_MOBILE = 1;
    /** getNetworkType: Wi-Fi (callers load big pictures). */
    public static final int NETWORK_WIFI = 2;

    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastResId(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** The string resource formatted with the arguments; with none, the string as it stands. */
    public static void showFormattedToast(Context context, int resId, Object... args) {
        if (context != null) {
            showToast(context, args == null || args.length == 0 ? context.getString(resId)
                    : context.getString(resId, args));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    public static boolean isWifiAvailable(Context context) {
        return getNetworkType(context) == NETWORK_WIFI;
    }

    /** NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI for the active connection. */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Sets the window's brightness, 0 to 255; a negative value follows the system. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(brightness, 1) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** A dialog with OK and cancel buttons; both report to the listener (which is -1 for OK). */
    public static AlertDialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
            int okText, int cancelText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, listener).setNegativeButton(cancelText, listener).show();
    }

    public static AlertDialog showConfirmDialog(Context context, int title, int message, int okText,
            int cancelText, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, context.getString(title), context.getString(message), okText,
                cancelText, listener);
    }

    /** A notice with one button that closes it. */
    public static AlertDialog showRemindDialog(Context context, int title, int message, int buttonText) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, null).show();
    }

    /** Whether the launcher already holds a shortcut with this title; false when it can't be asked. */
    public static boolean hasShortcut(Context context, String title) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
                    new String[] { "title" }, "title=?", new String[] { title }, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
