/*
 * Reads two string resources as booleans once, at construction; isEnabled reports only the first.
 */
package cn.ralvonex.android.config;

import android.content.Context;

import cn.ralvonex.android.R;

class ResourceFeatureSwitch implements FeatureSwitch {

    private final boolean enabled;
    private final boolean fallbackEnabled;

    ResourceFeatureSwitch(final Context context) {
        // parseBoolean gives true only for "true" in any letter case; any other text means false.
        this.enabled = Boolean.parseBoolean(context.getString(R.string.function_enabled));
        this.fallbackEnabled = Boolean.parseBoolean(context.getString(R.string.function_disabled));
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

}
