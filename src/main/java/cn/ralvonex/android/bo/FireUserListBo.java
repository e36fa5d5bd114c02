/*
 * Holds one user who liked a hot post: the post id, the user's name and id, and the like time. It
 * is read from and written to JSON with snake_case keys.
 */
package cn.ralvonex.android.bo;

import android.text.TextUtils;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热帖点赞用户
 */
public class FireUserListBo extends Entity implements JsonSerializable {
    private static final long serialVersionUID = -119597605160955583L;

    /**
     * FireUserListBo 类型创建者
     */
    public static final EntityParser CREATOR = new FireUserListBoCreator();

    // 文章id
    private int id;

    /**
     * 点赞用户名
     */
    private String author_name;

    /**
     * 点赞时间
     */
    private String up_time;

    // 点赞用户 id
    private String author_id;

    /**
     * 构造函数
     *
     * @param jsonObject 参数
     */
    public FireUserListBo(JSONObject jsonObject) {
        // All fields are set from the object before the constructor returns.
        readJson(jsonObject);
    }

    /**
     * Leaves the strings null and id 0 until readJson runs.
     */
    public FireUserListBo() {

    }

    public String getAuthorName() {
        return author_name;
    }

    public String getAuthorId() {
        return author_id;
    }

    public String getUpTime() {
        return up_time;
    }

    @Override
    public void readJson(JSONObject jsonObject) {
        // Uses JSONObject's own opt methods, so missing keys give 0 and empty strings.
        id = jsonObject.optInt("id", 0);
        author_name = jsonObject.optString("author_name", "");
        up_time = jsonObject.optString("up_time", "");
        author_id = jsonObject.optString("author_id", "");
    }

    @Override
    public void writeJson(JSONObject jsonObject) throws JSONException {

        // Only non-empty strings are written, and id is never written. A round trip through
        // writeJson and readJson therefore resets id to 0 and keeps empty strings empty.
        if (!TextUtils.isEmpty(author_name)) {
            jsonObject.put("author_name", author_name);
        }

        if (!TextUtils.isEmpty(up_time)) {
            jsonObject.put("up_time", up_time);
        }
        if (!TextUtils.isEmpty(author_id)) {
            jsonObject.put("author_id", author_id);
        }

    }

}
