/*
 * A single on/off query; ConfigProvider supplies a resource-backed implementation.
 */
package cn.ralvonex.android.config;

public interface FeatureSwitch {
    boolean isEnabled();
}
