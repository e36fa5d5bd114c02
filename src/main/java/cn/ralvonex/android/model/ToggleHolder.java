/*
 * Wraps one enabled state set at construction and read through getEnabled.
 */
package cn.ralvonex.android.model;

public class ToggleHolder {
    private boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
