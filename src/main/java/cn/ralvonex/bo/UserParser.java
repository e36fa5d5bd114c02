/*
 * Builds a User through its package-private JSON constructor; parse forwards to parseEntity and
 * propagates JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class UserParser implements EntityParser {

    @Override
    public Entity parse(JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) throws JSONException {
        return new User(json);
    }

}
