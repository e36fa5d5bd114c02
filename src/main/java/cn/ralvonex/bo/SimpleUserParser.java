/*
 * Turns a JSONObject into a SimpleUser; parse forwards to parseEntity without declaring
 * JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

final class SimpleUserParser implements EntityParser{

    @Override
    public Entity parse(JSONObject json) {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) {
        return new SimpleUser(json);
    }

}
