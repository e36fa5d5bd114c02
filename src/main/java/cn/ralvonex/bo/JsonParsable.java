package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that reads itself from, and writes itself into, a JSONObject (cn.ralvonex.util.JSONUtil
 * stores and restores these). JsonSerializable is the same contract under the names readJson and
 * writeJson.
 */
public interface JsonParsable {

    void parse(JSONObject json) throws JSONException;

    void toJson(JSONObject json) throws JSONException;
}
