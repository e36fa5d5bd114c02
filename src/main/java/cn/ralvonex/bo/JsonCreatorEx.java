package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JsonCreator that takes an extra value along with each JSONObject.
 */
public interface JsonCreatorEx<R, T> {

    R createFromJSONObject(JSONObject jsonObject, T extData) throws JSONException;

    interface EntityJsonCreator<T> extends JsonCreatorEx<Entity, T> {
    }
}
