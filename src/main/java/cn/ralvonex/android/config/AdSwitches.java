/*
 * Extends ReaderSettings with night-mode and skip toggles plus a readiness query; it declares no
 * behaviour.
 */
package cn.ralvonex.android.config;

import cn.ralvonex.config.ReaderSettings;

public interface AdSwitches extends ReaderSettings {

    public void setNightMode(boolean isNightMode);

    public boolean isNightMode();

    public void setSkipEnabled(boolean enabled);

    public boolean isSkipEnabled();

    public boolean isReady();
}
