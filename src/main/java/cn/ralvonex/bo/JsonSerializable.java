/*
 * Bridges JsonParsable's parse and toJson to readJson and writeJson through default methods, so
 * implementers supply only the read and write pair working on a caller-supplied JSONObject.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一个json交换格式的接口。
 * 
 */
public interface JsonSerializable extends JsonParsable {

    void readJson(final JSONObject json) throws JSONException;

    void writeJson(final JSONObject json) throws JSONException;

    @Override
    default void parse(final JSONObject json) throws JSONException {
        readJson(json);
    }

    @Override
    default void toJson(final JSONObject json) throws JSONException {
        writeJson(json);
    }
}
