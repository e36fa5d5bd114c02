package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations may narrow parse to throw nothing, as several parsers here do.
 */
public interface JsonParser<T> {

    /**
     * @param json
     *            JSONObject
     * @throws JSONException
     *             如果解析错误，则抛出JSONException
     */
    T parse(JSONObject json) throws JSONException;
}
