package cn.ralvonex.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: colours the status bar, or makes it translucent so that a screen draws its own strip
 * (a view as tall as the status bar) behind it.
 */
public class StatusBarUtils {

    /**
     * Colours the status bar with a colour value.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Colours the status bar with a colour resource, darkened by alpha (0 to 255). A drawable
     * resource can't colour the bar: the bar turns transparent and the screen's own strip shows.
     */
    public static void setStatusBarColor(Activity activity, int resId, int alpha) {
        int color = Color.TRANSPARENT;
        if ("color".equals(activity.getResources().getResourceTypeName(resId))) {
            color = darken(activity.getResources().getColor(resId), alpha);
        }
        setStatusBarColor(activity, color);
        if (color == Color.TRANSPARENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setColor(Activity activity, int colorRes, int alpha) {
        setStatusBarColor(activity, colorRes, alpha);
    }

    /**
     * Lets the content draw under the status bar; a given view gets the bar's height as top padding.
     */
    public static void setTranslucent(Activity activity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity), view.getPaddingRight(),
                        view.getPaddingBottom());
            }
        }
    }

    public static void setStatusBar(Activity activity, View view) {
        setTranslucent(activity, view);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int darken(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
