package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Sina Weibo SDK (not served): the parameters of an open API call.
 */
public class WeiboParameters {
    final String appKey;
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
