/*
 * Holds one title and URL pair read from a JSON object through ENTITY_CREATOR, or filled through
 * setters after the no-argument constructor.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SiteUrl extends Entity {

    private String title;

    private String url;

    public SiteUrl() {
    }

    private SiteUrl(JSONObject obj) throws JSONException {
        parse(obj);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            return new SiteUrl(jsonObject);
        }
    };

    /**
     * Both keys are required: getString throws JSONException when either is missing, so the
     * creator fails instead of returning a half-filled entry.
     */
    private void parse(JSONObject jsonObject) throws JSONException {
        this.title = jsonObject.getString("title");
        this.url = jsonObject.getString("url");
    }
}
