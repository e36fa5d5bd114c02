/*
 * Holds one hot search term and how many times it was searched; it is built directly or from JSON
 * via ENTITY_CREATOR and parse.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索的热词
 */
public final class SearchHotword extends Entity {

    private static final long serialVersionUID = 1L;

    // 热搜次数
    private int times;

    // 热搜词
    private String tagName;

    public SearchHotword() {

    }

    public SearchHotword(final int times, final String tagName) {
        this.times = times;
        this.tagName = tagName;
    }

    private SearchHotword(final JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(final int times) {
        this.times = times;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(final String tagName) {
        this.tagName = tagName;
    }

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject jsonObject) throws JSONException {
            return new SearchHotword(jsonObject);
        }
    };

    private void parse(final JSONObject jsonObject) throws JSONException {
        // The fallback for times is 1, not 0, so a term without a count still reads as searched
        // once; tagName falls back to an empty string.
        this.times = JSONUtil.getInt(jsonObject, "times", 1);
        this.tagName = JSONUtil.getString(jsonObject, "tagName", "");

    }

}
