package cn.ralvonex.http;

import cn.ralvonex.bo.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the strings of the array under "list"; an object without one gives an empty list.
 */
class StringListParser implements JsonParser<List<String>> {
    @Override
    public List<String> parse(JSONObject json) throws JSONException {
        List<String> list = new ArrayList<String>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
