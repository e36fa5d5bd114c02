/*
 * Holds one blog post's header data (title, author, time, counts, category, ids) plus its body as
 * a list of NoteContent items. readJson and writeJson use the same key names, so the output of
 * writeJson can be fed back to readJson, with one difference for the body noted at writeJson.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

public final class BlogContentList extends Entity implements JsonSerializable {
    private static final long serialVersionUID = 4L;
    public static final EntityParser CREATOR = new BlogContentListParser();

    /**
     * 标题
     */
    private String _title;

    /**
     * 作者
     */
    private String _author;

    /**
     * 作者Id
     */
    private int _authorId;

    /**
     * 创建日期
     */
    private String composeTime;

    /**
     * 点击数
     */
    private int _clickcount;

    /**
     * 回复数
     */
    private int _replycount;

    /**
     * 类别
     */
    private String category;

    private int blogId;

    private int postId;

    /**
     * 文章内容列表
     */
    private List<Entity> list;

    /**
     * 构造函数
     */
    public BlogContentList() {
    }

    /**
     * 构造函数（Json对象）
     * 
     * @param itemObj
     */
    BlogContentList(final JSONObject itemObj) throws JSONException {
        readJson(itemObj);
    }

    /**
     * 文章内容列表; null when the reply had none
     */
    public List<Entity> getList() {
        return list;
    }

    @Override
    public void readJson(JSONObject itemObj) throws JSONException {
        _title = JsonBeans.optString(itemObj, "title", "");
        composeTime = JsonBeans.optString(itemObj, "createTime", "");
        // Missing numeric keys read as 0 through optInt. category defaults to null, while the
        // other strings default to empty.
        _clickcount = itemObj.optInt("clickCount");
        _replycount = itemObj.optInt("replyCount");
        category = JsonBeans.optString(itemObj, "category", (String) null);
        _authorId = itemObj.optInt("userId");
        _author = JsonBeans.optString(itemObj, "author", "");
        blogId = itemObj.optInt("blogId");
        postId = itemObj.optInt("postId");
        // Cleared first so a reused object never keeps an earlier body when the new JSON has none;
        // an absent or JSON-null "list" leaves it null.
        this.list = null;
        if (itemObj.has("list") && !itemObj.isNull("list")) {
            JSONArray jsonArray = itemObj.getJSONArray("list");
            if (jsonArray != null) {
                list = new ArrayList<Entity>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every element must be a JSON object; getJSONObject throws JSONException
                    // otherwise, and the whole parse fails.
                    JSONObject view = jsonArray.getJSONObject(i);
                    // Each element becomes a NoteContent, which writeJson relies on when it casts
                    // the items back.
                    NoteContent o = new NoteContent();
                    o.readJson(view);
                    list.add(o);
                }
            }
        }
    }

    @Override
    public void writeJson(JSONObject itemObj) throws JSONException {
        itemObj.put("title", _title);
        itemObj.put("blogId", blogId);
        itemObj.put("postId", postId);
        itemObj.put("createTime", composeTime);
        itemObj.put("clickCount", _clickcount);
        itemObj.put("userId", _authorId);
        itemObj.put("category", category);
        itemObj.put("replyCount", _replycount);
        itemObj.put("author", _author);
        // A null or empty body writes no "list" key, so reading the result back leaves list null
        // rather than empty.
        if (list != null && list.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject view = new JSONObject();
                ((NoteContent) list.get(i)).writeJson(view);
                jsonArray.put(i, view);
            }
            itemObj.put("list", jsonArray);
        }
    }

}
