package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import java.util.Date;

import org.json.JSONObject;

/**
 * 收藏: a collected note, blog, book or module. collectType uses the HistoryBo codes (0 note,
 * 1 blog, 2 book, 3 module) and categoryUrl holds its key, e.g. "categoryId=1&noteId=2".
 */
public class CollectBo extends Entity {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String author;
    private final int collectType;
    private final String categoryUrl;
    private final Date collectTime;

    CollectBo(JSONObject json) {
        title = JsonBeans.optString(json, "title", "");
        author = JsonBeans.optString(json, "author", "");
        collectType = JsonBeans.optInt(json, "collectType", 0);
        categoryUrl = JsonBeans.optString(json, "categoryUrl", "");
        collectTime = MarkBo.readTime(json, "collectTime");
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getCollectType() {
        return collectType;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public Date getCollectTime() {
        return collectTime;
    }
}
