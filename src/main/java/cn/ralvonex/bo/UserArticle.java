/*
 * Models one article in a user's article list, identified by the pair of category id and article
 * id. parse maps JSON keys into this class's fields and the inherited _author and _title. Along
 * the way it filters HTML out of the title and trims both time strings to 19 characters. equals,
 * hashCode and compareTo all use (_categoryId, _noteId), so id, title and counters play no part in
 * identity. UserArticleReply reuses this mapping by overriding parse and calling it first.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import cn.ralvonex.util.HtmlUtils;
import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户话题信息，带有id和categoryName属性
 */
public class UserArticle extends CommonNoteBase {

    /**
     * May be null: parse uses null, not "", as its fallback for the "item" key.
     */
    private String _categoryId;
    private int _noteId;
    private int id;
    private String categoryName;
    private int media;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new UserArticle(json);

        }

    };

    public UserArticle() {
        super();
    }

    /**
     * Used only by ENTITY_CREATOR; the category id then comes from the JSON "item" key.
     */
    private UserArticle(JSONObject json) throws JSONException {
        parse(json);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The explicit categoryId is assigned after parse, so it overrides whatever "item" value the
     * JSON held.
     */
    public UserArticle(String categoryId, JSONObject json) throws JSONException {
        parse(json);
        _categoryId = categoryId;
    }

    public void setCategoryId(String id) {
        _categoryId = id;
    }

    public void setNoteId(int id) {
        _noteId = id;
    }

    public String getCategoryId() {
        return _categoryId;
    }

    public int getNoteId() {
        return _noteId;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof UserArticle) {
            UserArticle note = (UserArticle) o;
            // TextUtils.equals treats two null category ids as equal, so two articles with no
            // category and the same note id match.
            if (TextUtils.equals(_categoryId, note._categoryId) && _noteId == note._noteId) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use the same two fields; for example, note id 5 with
        // a null category hashes to 5.
        return _noteId + (_categoryId == null ? 0 : _categoryId.hashCode());
    }

    @Override
    public int compareTo(Object o) {
        int result;
        if (this == o) {
            result = 0;
        } else if (!(o instanceof UserArticle)) {
            result = 1;
        } else if (_categoryId == null) {
            result = -1;
        } else {
            UserArticle note = (UserArticle) o;
            // If only the other article lacks a category this one is greater. Equal categories
            // fall back to note id ascending, so note 3 sorts before note 7.
            result = note._categoryId == null ? 1 : _categoryId.compareTo(note._categoryId);
            if (result == 0) {
                if (_noteId == note._noteId) {
                    result = 0;
                } else {
                    result = _noteId < note._noteId ? -1 : 1;
                }
            }
        }
        return result;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        _author = JSONUtil.getString(json, "user_name", "");
        // The title is run through HtmlUtils.filterHtml before it is stored, so markup in the JSON
        // does not reach _title.
        _title = HtmlUtils.filterHtml(JSONUtil.getString(json, "title", ""));
        id = JSONUtil.getInt(json, "id", 0);
        _categoryId = JSONUtil.getString(json, "item", null);
        categoryName = JSONUtil.getString(json, "item_name", "");
        // Read with org.json optInt, which yields 0 when art_id is absent or cannot be read as a
        // number.
        _noteId = json.optInt("art_id", 0);
        _composetime = JSONUtil.getString(json, "compose_time", "");
        // Keeps only the first 19 characters. For example, a 23-character time string keeps its
        // first 19, while shorter or empty values are left as they are.
        if (!TextUtils.isEmpty(_composetime) && _composetime.length() > 19) {
            _composetime = _composetime.substring(0, 19);
        }
        _replytime = JSONUtil.getString(json, "reply_time", "");
        // Same 19-character trim as the compose time.
        if (!TextUtils.isEmpty(_replytime) && _replytime.length() > 19) {
            _replytime = _replytime.substring(0, 19);
        }
        // Counters fall back to 0 when the keys are missing.
        _replycount = JSONUtil.getInt(json, "reply_counter", 0);
        _clickcount = JSONUtil.getInt(json, "click_counter", 0);
        media = JSONUtil.getInt(json, "media", 0);
    }

    private int _replycount;
    private int _clickcount;
    private String _composetime;
    private String _replytime;

    public void setReplyCount(int count) {
        _replycount = count;
    }

    public void setClickCount(int count) {
        _clickcount = count;
    }

    public void setComposetime(String time) {
        _composetime = time;
    }

    public void setReplytime(String time) {
        _replytime = time;
    }

    public int getReplyCount() {
        return _replycount;
    }

    public int getClickCount() {
        return _clickcount;
    }

    public String getComposetime() {
        return _composetime;
    }

    public String getReplytime() {
        return _replytime;
    }

}
