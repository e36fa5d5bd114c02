/*
 * Turns a JSONObject into a UserRegCode; parse forwards to parseEntity without declaring
 * JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

final  class UserRegCodeParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) {
        return new UserRegCode(json);
    }
}
