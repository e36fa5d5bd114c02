/*
 * Holds one hot-channel post parsed from JSON: like, comment, click, reply and image counts, the
 * author's id, name and grade, and the post's title and item fields. The only constructor takes a
 * JSONObject and calls readJson, so every instance comes from parsed data. CREATOR wraps that
 * constructor.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.JsonSerializable;

import org.json.JSONObject;

/**
 * 热门频道实体
 */
public class HotChannelBo extends Entity implements JsonSerializable {
    public static final EntityParser CREATOR = new HotChannelBoCreator();
    private int id;

    private int comment_count;
    private int click_count;
    private int reply_count;
    private int author_reply_count;
    private int author_image_count;
    private int up_count;

    private int author_id;
    private int increase_up_count;

    private String title; // 文章标题
    private String sub_item;

    private String item_name;
    private String item;

    private String author_name;// 作者名
    private String grade;// 等级

    private String item_type;


    /**
     * Like count gained, taken from increase_up_count; only readJson sets it.
     */
    public int getIncreaseUpCount() {
        return increase_up_count;
    }

    public int getId() {
        return id;
    }

    public int getUpCount() {
        return up_count;
    }

    public String getTitle() {
        return title;
    }

    public String getItemName() {
        return item_name;
    }

    public String getItem() {
        return item;
    }

    public String getAuthorName() {
        return author_name;
    }

    /**
     * 构造函数
     *
     * @param jsonObject 参数
     */
    public HotChannelBo(JSONObject jsonObject) {
        readJson(jsonObject);
    }

    @Override
    public void readJson(JSONObject jsonObject) {
        // Numeric keys default to 0 when missing.
        id = jsonObject.optInt("id", 0);

        comment_count = jsonObject.optInt("comment_count", 0);
        click_count = jsonObject.optInt("click_count", 0);
        reply_count = jsonObject.optInt("reply_count", 0);
        author_reply_count = jsonObject.optInt("author_reply_count", 0);
        up_count = jsonObject.optInt("up_count", 0);
        author_image_count = jsonObject.optInt("author_image_count", 0);
        author_id = jsonObject.optInt("author_id", 0);
        increase_up_count = jsonObject.optInt("increase_up_count", 0);

        // The one-argument optString returns an empty string for a missing key, so these text
        // fields are never null after parsing.
        title = jsonObject.optString("title");
        sub_item = jsonObject.optString("sub_item");
        item_name = jsonObject.optString("item_name");
        item = jsonObject.optString("item");
        author_name = jsonObject.optString("author_name");
        grade = jsonObject.optString("grade");
        item_type = jsonObject.optString("item_type");
    }

    @Override
    public void writeJson(JSONObject jsonObject) {
    }

}
