/*
 * Reads the short url from the sUrl key of a JSON object through ENTITY_CREATOR, with null passed
 * as the fallback; the value is final and never changes afterwards.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

/**
 * 短网址: the short form of a long url.
 */
public class UrlBo extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) {
            return new UrlBo(json);
        }
    };

    private final String sUrl;

    UrlBo(JSONObject json) {
        sUrl = JsonBeans.optString(json, "sUrl", null);
    }

    public String getsUrl() {
        return sUrl;
    }
}
