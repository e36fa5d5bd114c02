package com.renn.rennsdk;

import org.json.JSONObject;

/**
 * Stand-in for the Renren open SDK (not served): a call's response under its obfuscated name i; a() is its JSON body.
 */
public class i {
    private final JSONObject body;

    public i(JSONObject body) {
        this.body = body;
    }

    public JSONObject a() {
        return body;
    }
}
