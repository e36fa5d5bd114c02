package com.renn.rennsdk;

import org.json.JSONObject;

/**
 * Stand-in for the Renren open SDK (not served): a call's response; getResponseObject() is its JSON body.
 */
public class RennResponse {
    private final JSONObject body;

    public RennResponse(JSONObject body) {
        this.body = body;
    }

    public JSONObject getResponseObject() {
        return body;
    }
}
