/*
 * Adds to SessionInfo and AdDataHolder the splash screen's state: launch count, last and stored
 * times, named flags, mode, active state and a timestamp. It declares these without any
 * implementation.
 */
package cn.ralvonex.android.config;

import cn.ralvonex.android.advert.AdDataHolder;
import cn.ralvonex.config.SessionInfo;

public interface SplashSettings extends SessionInfo, AdDataHolder {

    public int getLaunchCount();

    public void setLaunchCount(int launchCount);

    public void setLastTime(long time);

    public void setFlag(String flag, boolean on);

    public void setEnabled(boolean on);

    public boolean hasFlag(String flag);

    public int getIntOrDefault(int def);

    public long getLastTime();

    public void setStoredTime(long time);

    public long getStoredTime();

    public int getMode();

    public boolean isActive();

    public long getTimestamp();
}
