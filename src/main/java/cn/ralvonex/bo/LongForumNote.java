/*
 * Forum note that adds publish and happen times, a picture url, an img_h value, an author and a
 * click count on top of ForumNote. readJson and writeJson each run the parent's version first and
 * then handle these extra keys, both using the same key names, so these fields read back as they
 * were written. A missing string key becomes "" and a missing number becomes 0.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

/**
 * 长帖Note，在论坛帖子的基础上增加图片、作者和点击数等数据
 *
 */
public class LongForumNote extends ForumNote {
    private static final long serialVersionUID = 7436422417708751593L;
    public static final EntityParser CREATOR = new LongForumNoteParser();
    private String publishTime;// 发布时间
    private String happenTime;
    private String img; // 图片url
    private String img_h;
    private int author_id; // 作者id
    private String author_name; // 作者名字
    private int clickCount; // 点击数

    public LongForumNote() {
    }

    /**
     * Runs the no-arg constructor, then fills every field, the parent's included, from json.
     */
    public LongForumNote(JSONObject json) throws JSONException {
        this();
        readJson(json);
    }

    @Override
    public String getPictureUrl() {
        return img;
    }

    public String getImgH() {
        return img_h;
    }

    /**
     * The author id and name live in this class's own fields, which are set here or by readJson.
     */
    @Override
    public void setAuthorId(int authorId) {
        this.author_id = authorId;
    }

    @Override
    public int getAuthorId() {
        return author_id;
    }

    @Override
    public void setAuthor(String authorName) {
        this.author_name = authorName;
    }

    @Override
    public String getAuthor() {
        return author_name;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        super.readJson(json);
        publishTime = JsonBeans.optString(json, "publishTime", "");
        happenTime = JsonBeans.optString(json, "happenTime", "");
        img = JsonBeans.optString(json, "img", "");
        img_h = JsonBeans.optString(json, "img_h", "");
        author_id = JsonBeans.optInt(json, "author_id", 0);
        author_name = JsonBeans.optString(json, "author_name", "");
        // The JSON key is "click", not the field name; writeJson writes the same key back.
        clickCount = JsonBeans.optInt(json, "click", 0);
    }

    @Override
    public void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("publishTime", publishTime);
        json.put("happenTime", happenTime);
        json.put("img", img);
        json.put("img_h", img_h);
        json.put("author_id", author_id);
        json.put("author_name", author_name);
        json.put("click", clickCount);
    }

}
