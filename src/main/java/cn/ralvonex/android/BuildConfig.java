package cn.ralvonex.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
