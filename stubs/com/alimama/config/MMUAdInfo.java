package com.alimama.config;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alimama MMU ad SDK's ad data (not served). The stand-in SDK serves no ads, so
 * none is ever handed to the app; it holds content values and does nothing on show or click.
 */
public class MMUAdInfo {
    private final Map<String, String> content = new HashMap<String, String>();

    public String getContentValue(String key) {
        return content.get(key);
    }

    public void attachAdView(ViewGroup container) {
    }

    public void onClickAd() {
    }

    public void onDestroy() {
    }
}
