package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

public final class UserRegCode extends Entity {

    private static final long serialVersionUID = 1L;
    public static final EntityParser regCodeParser = new UserRegCodeParser();
    private String imageUrl;
    private String key;

    public UserRegCode() {

    }


    /**
     * Declares no JSONException, so UserRegCodeParser can leave out the throws clause as well.
     */
    UserRegCode(final JSONObject json) {
        readJson(json);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    private void readJson(final JSONObject json) {
        imageUrl = JsonBeans.optString(json, "imageUrl", "");
        key = JsonBeans.optString(json, "key", "");
    }

}
