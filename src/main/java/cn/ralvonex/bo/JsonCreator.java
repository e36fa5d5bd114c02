package cn.ralvonex.bo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a client object from the "data" JSONObject of a reply (network/TyClientDataUtils).
 */
public interface JsonCreator<T> {

    T createFromJSONObject(JSONObject jsonObject) throws JSONException;

    /**
     * Builds one entity.
     */
    interface EntityJsonCreator extends JsonCreator<Entity> {
    }

    /**
     * Builds a list of entities.
     */
    interface EntityListJsonCreator extends JsonCreator<List<Entity>> {
    }
}
