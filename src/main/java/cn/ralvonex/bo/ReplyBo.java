/*
 * Represents one reply: author, content, two time strings, comment counts, an extend string and a
 * permission flag. The JSON constructor maps snake_case keys such as author_id and
 * valid_comment_count to the camelCase fields, and ENTITY_CREATOR wraps it for generic parsing.
 * The no-argument constructor leaves the strings null, whereas JSON parsing falls back to empty
 * strings.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyBo extends Entity {
    private static final long serialVersionUID = -6741748224287078078L;

    private int id;
    private int authorId;
    private String authorName;
    private String content;
    /**
     * Both times stay as the raw strings from JSON; no date parsing or format check happens here.
     */
    private String replyTime;
    private String composeTime;
    /**
     * commentCount and validCommentCount come from separate keys, and nothing here relates one to
     * the other.
     */
    private int commentCount;
    private int validCommentCount;
    private String extend;
    private boolean permission;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getComposeTime() {
        return composeTime;
    }

    public void setComposeTime(String composeTime) {
        this.composeTime = composeTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getValidCommentCount() {
        return validCommentCount;
    }

    public void setValidCommentCount(int validCommentCount) {
        this.validCommentCount = validCommentCount;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isPermission() {
        return permission;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject json) throws JSONException {
            return new ReplyBo(json);
        }
    };

    public ReplyBo() {
    }

    /**
     * Each field is read through JSONUtil with a fallback: 0 for the numbers, an empty string for
     * the texts and false for permission. Every read sets its own field, so their order does not
     * matter.
     */
    public ReplyBo(JSONObject rootJSONObject) throws JSONException {
        this.authorId = JSONUtil.getInt(rootJSONObject, "author_id", 0);
        this.id = JSONUtil.getInt(rootJSONObject, "id", 0);
        this.authorName = JSONUtil.getString(rootJSONObject, "author_name", "");
        this.content = JSONUtil.getString(rootJSONObject, "content", "");
        this.replyTime = JSONUtil.getString(rootJSONObject, "reply_time", "");
        this.composeTime = JSONUtil.getString(rootJSONObject, "compose_time", "");
        this.extend = JSONUtil.getString(rootJSONObject, "extend", "");
        this.commentCount = JSONUtil.getInt(rootJSONObject, "comment_count", 0);
        this.validCommentCount=JSONUtil.getInt(rootJSONObject, "valid_comment_count", 0);
        this.permission=JSONUtil.getBoolean(rootJSONObject, "permission", false);
    }
}
