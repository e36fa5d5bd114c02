/*
 * Parses a JSON object whose values are arrays of articles into a map from each key to its list of
 * CMSArticleBo entities, skipping values that are not arrays. The map stays null when the input is
 * null or has no keys. It is empty but non-null when keys exist but none of them holds an array.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMSArticleBatchBo extends Entity {

    private static final long serialVersionUID = 7170783670844748826L;

    public static final EntityParser CREATOR = new CMSArticleBatchBoParser();
    /**
     * The same parser for the network/* stack.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            // Delegates to CREATOR so both parsing paths produce the same result.
            return CREATOR.parse(json);
        }
    };

    private Map<String, List<Entity>> map;

    public CMSArticleBatchBo() {

    }

    public CMSArticleBatchBo(final JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Iterator it = jsonObject.keys();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next().toString();
                    // Created lazily on the first key, which is why an object without keys leaves
                    // the map null.
                    if (map == null) {
                        map = new HashMap<String, List<Entity>>();
                    }
                    Object object = jsonObject.get(key);
                    if (object instanceof JSONArray) {
                        map.put(key, parseArticleList((JSONArray) object));
                    }
                }
            }
        }
    }

    /**
     * A null array gives an empty list. Every element must be a JSON object, or getJSONObject
     * throws and the whole batch fails.
     */
    private List<Entity> parseArticleList(final JSONArray jsonArray) throws JSONException {
        List<Entity> data = new ArrayList<Entity>();
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                data.add(CMSArticleBo.CREATOR.parse(jsonArray.getJSONObject(i)));
            }
        }
        return data;

    }

    public Map<String, List<Entity>> getMap() {
        return map;
    }

}
