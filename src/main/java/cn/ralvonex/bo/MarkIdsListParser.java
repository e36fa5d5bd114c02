/*
 * Builds a MarkIdsList from a JSONObject by delegating parse to parseEntity, which may throw
 * JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class MarkIdsListParser implements EntityParser {

    @Override
    public Entity parse(JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) throws JSONException {
        return new MarkIdsList(json);
    }
}
