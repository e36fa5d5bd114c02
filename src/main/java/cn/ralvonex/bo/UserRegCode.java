/*
 * Holds a registration code image URL and its key, read from a JSONObject through
 * UserRegCodeParser, which is reached via regCodeParser or ENTITY_CREATOR.
 */
package cn.ralvonex.bo;

import org.json.JSONException;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

public final class UserRegCode extends Entity {

    private static final long serialVersionUID = 1L;
    public static final EntityParser regCodeParser = new UserRegCodeParser();
    /**
     * The same parser for the network/* stack.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return regCodeParser.parse(json);
        }
    };
    private String imageUrl;
    private String key;

    public UserRegCode() {

    }


    UserRegCode(final JSONObject json) {
        readJson(json);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    /**
     * Reads both keys with JsonBeans.optString and a fallback value, so the constructor declares
     * no JSONException and neither does UserRegCodeParser.
     */
    private void readJson(final JSONObject json) {
        imageUrl = JsonBeans.optString(json, "imageUrl", "");
        key = JsonBeans.optString(json, "key", "");
    }

}
