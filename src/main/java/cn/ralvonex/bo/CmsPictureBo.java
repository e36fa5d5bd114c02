/*
 * Reads one focus picture from a JSON object through ENTITY_CREATOR, which calls the constructor.
 * Every field is read once there and is final, so an instance never changes after parsing. appId
 * and the author name are given an empty string as their fallback, the other strings null, and
 * authorId 0.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

/**
 * 焦点图: a picture with its title that opens a note (appId "bbs") or a link.
 */
public class CmsPictureBo extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) {
            return new CmsPictureBo(json);
        }
    };

    private final String appId;
    private final String pic;
    private final String url;
    private final String title;
    private final String categoryId;
    private final String noteId;
    private final String author;
    private final int authorId;

    CmsPictureBo(JSONObject json) {
        // Passing "" rather than null means callers can call methods on getAppId() without a null
        // check when appId is absent.
        appId = JsonBeans.optString(json, "appId", "");
        pic = JsonBeans.optString(json, "pic", null);
        url = JsonBeans.optString(json, "url", null);
        title = JsonBeans.optString(json, "title", null);
        categoryId = JsonBeans.optString(json, "categoryId", null);
        noteId = JsonBeans.optString(json, "noteId", null);
        // The author name is read from the key userName, not from a key named author.
        author = JsonBeans.optString(json, "userName", "");
        authorId = JsonBeans.optInt(json, "authorId", 0);
    }

    public String getAppId() {
        return appId;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }
}
