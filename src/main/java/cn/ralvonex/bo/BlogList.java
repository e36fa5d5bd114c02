/*
 * Turns one page of a blog channel from JSON into a BlogList. ENTITY_CREATOR makes an empty
 * instance and calls parse, which keeps the needId string and hands each element of the list array
 * to Blog.CREATOR, in order.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a blog channel: its posts and the id the next page starts from.
 */
public final class BlogList extends Entity {

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            BlogList entity = new BlogList();
            entity.parse(json);
            return entity;
        }
    };
    /**
     * Stays null when the JSON has no needId, because optString is given null as its fallback.
     */
    private String _needid;
    private List<Entity> _list = new ArrayList<Entity>();

    public String getNeedId() {
        return _needid;
    }

    public List<Entity> getList() {
        return _list;
    }

    protected void parse(JSONObject json) throws JSONException {
        _needid = json.optString("needId", null);
        JSONArray blogArray = json.optJSONArray("list");
        // A missing or non-array list leaves _list empty, never null.
        if (blogArray != null) {
            for (int i = 0; i < blogArray.length(); ++i) {
                _list.add(Blog.CREATOR.parse(blogArray.getJSONObject(i)));
            }
        }
    }
}
