package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一个json交换格式的接口。
 * 
 */
public interface JsonSerializable {

    /**
     * Implementations fill fields in place and write into the caller's object.
     */
    void readJson(final JSONObject json) throws JSONException;

    void writeJson(final JSONObject json) throws JSONException;
}
