/*
 * Builds a forum channel from JSON. ENTITY_CREATOR calls the constructor, which reads id and name,
 * with an empty string as their fallback. It then hands each object in the list array to
 * ForumModule.ENTITY_CREATOR and collects the resulting modules in order.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道: a named group of forum modules, {"id":..,"name":..,"list":[module...]}.
 */
public class ForumChannel extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new ForumChannel(json);
        }
    };

    private final String id;

    private final String name;

    /**
     * Created with the object and only appended to during construction, so getList returns the
     * same list object on every call.
     */
    private final List<Entity> list = new ArrayList<Entity>();

    ForumChannel(JSONObject json) throws JSONException {
        id = JsonBeans.optString(json, "id", "");
        name = JsonBeans.optString(json, "name", "");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            // An element that is not an object makes getJSONObject throw. The exception leaves the
            // constructor, so no channel is made.
            for (int i = 0; i < array.length(); i++) {
                list.add(ForumModule.ENTITY_CREATOR.createFromJSONObject(array.getJSONObject(i)));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The modules of this channel; never null.
     */
    public List<Entity> getList() {
        return list;
    }
}
