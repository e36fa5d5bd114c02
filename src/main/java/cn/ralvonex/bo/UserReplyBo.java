/*
 * Carries one reply a user made to an article, with its counters and display names, built either
 * through setters or from a flat JSON object. ENTITY_CREATOR hands the object to the public JSON
 * constructor, which reads each field from a top-level key of the same name, so the field names
 * keep the snake_case spelling of those keys. Missing keys fall back to the 0 or "" passed as the
 * default to JSONUtil.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户对文章回复
 */
public class UserReplyBo extends Entity {
    private static final long serialVersionUID = 8212986071396948283L;
    /**
     * Json解析器
     */
    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(final JSONObject data) throws JSONException {
            return new UserReplyBo(data);
        }
    };
    private int id;
    private int art_id;
    private String item;
    private String title;
    private String reply_time;
    private String link;
    private String item_name;
    private String user_name;
    /**
     * Three separate counters, each read from its own key and each defaulting to 0 when the key is
     * absent.
     */
    private int click_counter;
    private int reply_counter;
    private int comment_count;
    private int media;

    /**
     * Leaves strings null and counters 0, unlike the JSON constructor, which fills missing strings
     * with "".
     */
    public UserReplyBo() {
        
    }
    
    /**
     * Reads all twelve fields straight off data with no nested object, unlike UserInfoBo; any
     * other keys are ignored.
     */
    public UserReplyBo(final JSONObject data) {
        id = JSONUtil.getInt(data, "id", 0);
        art_id = JSONUtil.getInt(data, "art_id", 0);
        item = JSONUtil.getString(data, "item", "");
        title = JSONUtil.getString(data, "title", "");
        reply_time = JSONUtil.getString(data, "reply_time", "");
        link = JSONUtil.getString(data, "link", "");
        item_name = JSONUtil.getString(data, "item_name", "");
        user_name = JSONUtil.getString(data, "user_name", "");
        click_counter = JSONUtil.getInt(data, "click_counter", 0);
        reply_counter = JSONUtil.getInt(data, "reply_counter", 0);
        comment_count = JSONUtil.getInt(data, "comment_count", 0);
        media = JSONUtil.getInt(data, "media", 0);
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getArt_id() {
        return art_id;
    }

    public void setArt_id(final int art_id) {
        this.art_id = art_id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(final String item) {
        this.item = item;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(final String reply_time) {
        this.reply_time = reply_time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(final String item_name) {
        this.item_name = item_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(final String user_name) {
        this.user_name = user_name;
    }

    public int getClick_counter() {
        return click_counter;
    }

    public void setClick_counter(final int click_counter) {
        this.click_counter = click_counter;
    }

    public int getReply_counter() {
        return reply_counter;
    }

    public void setReply_counter(final int reply_counter) {
        this.reply_counter = reply_counter;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(final int comment_count) {
        this.comment_count = comment_count;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(final int media) {
        this.media = media;
    }

}
