/*
 * Builds a VersionInfo holding package name, version code and name, and the short and long screen
 * sides once, then caches it for later calls. getAppName reads the application label separately on
 * each call.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Application info
 *
 */
public class AppInfo {

    private static AtomicReference<VersionInfo> cache = new AtomicReference<>();

    /**
     * Later calls return the cached info and ignore their context.
     */
    public static VersionInfo getInstance(final Context context) {
        VersionInfo info = cache.get();
        if (info == null) {
            // Double-checked locking: the second get inside the lock stops two threads from both
            // building the info.
            synchronized (cache) {
                info = cache.get();
                if (info == null) {
                    info = buildInfo(context);
                    cache.set(info);
                }
            }
        }
        return info;
    }

    private static VersionInfo buildInfo(final Context context) {
        VersionInfo info = new VersionInfo();
        PackageManager manager = context.getPackageManager();
        try {
            // If the package is not found, the version fields stay at VersionInfo's defaults while
            // the screen sides are still filled.
            PackageInfo packInfo = manager.getPackageInfo(context.getPackageName(), 0);
            info = new VersionInfo();
            info.packageName = packInfo.packageName;
            info.versionCode = packInfo.versionCode;
            info.versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // Sides are ordered by length, not orientation: a 1080x1920 portrait display and a
        // 1920x1080 landscape display both give short 1080 and long 1920.
        if (width < height) {
            info.shortSide = width;
            info.longSide = height;
        } else {
            info.shortSide = height;
            info.longSide = width;
        }
        return info;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getAppName(final Context context) {
        String appName = "";
        PackageManager packageManager;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

}
