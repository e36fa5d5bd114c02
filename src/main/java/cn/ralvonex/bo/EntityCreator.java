/*
 * Lets implementers supply only createFromJson, whose result parse then casts to Entity.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An EntityParser written as createFromJson.
 */
public interface EntityCreator extends EntityParser {

    Object createFromJson(JSONObject json) throws JSONException;

    @Override
    default Entity parse(JSONObject json) throws JSONException {
        // A non-Entity result makes this cast throw ClassCastException; null passes through.
        return (Entity) createFromJson(json);
    }
}
