/*
 * Turns a JSON object into a map from each key whose value is an array to a list of picture
 * entities built by CmsPictureBo.ENTITY_CREATOR. Keys with any other kind of value are dropped.
 * The map can be read or replaced through getMap and setMap.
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

public class RalvonexFocusHeaderPicBo extends Entity {

    private static final long serialVersionUID = -3691700658799410651L;

    private Map<String, List<Entity>> map;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            return new RalvonexFocusHeaderPicBo(jsonObject);
        }
    };

    public RalvonexFocusHeaderPicBo() {
    }

    public RalvonexFocusHeaderPicBo(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Iterator<?> iterator = jsonObject.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    String key = o.toString();
                    // The map is created only when the first key is seen, so a null or empty JSON
                    // object leaves it null and getMap returns null.
                    if (map == null) {
                        map = new HashMap<String, List<Entity>>();
                    }
                    Object value = jsonObject.get(key);
                    // Keys holding strings, numbers or nested objects are skipped without error
                    // and never appear in the map.
                    if (value instanceof JSONArray) {
                        map.put(key, parseList((JSONArray) value));
                    }
                }
            }
        }
    }

    private List<Entity> parseList(JSONArray jsonArray) throws JSONException {
        List<Entity> list = new ArrayList<Entity>();
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int loop = 0; loop < length; loop++) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the whole constructor and not only this list.
                list.add(CmsPictureBo.ENTITY_CREATOR.createFromJSONObject(jsonArray.getJSONObject(loop)));
            }
        }
        return list;
    }

    public Map<String, List<Entity>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<Entity>> map) {
        this.map = map;
    }

}
