/*
 * Creates a LaibaContentList from a JSONObject; parse forwards to parseEntity, and any
 * JSONException from the constructor propagates.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class LaibaContentListParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) throws JSONException {
        return new LaibaContentList(json);
    }

}
