package cn.ralvonex.util;

/**
 * The app's package and version, and the screen's sides (AppInfo fills it once).
 */
public class VersionInfo {
    String packageName;
    int versionCode;
    String versionName;
    int shortSide;
    int longSide;

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getShortSide() {
        return shortSide;
    }

    public int getLongSide() {
        return longSide;
    }
}
