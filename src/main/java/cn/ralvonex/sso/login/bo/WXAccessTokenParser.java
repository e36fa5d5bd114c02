package cn.ralvonex.sso.login.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a WXAccessToken from the token reply; a missing required key throws JSONException.
 */
final class WXAccessTokenParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        WXAccessToken token = new WXAccessToken();
        token.updateFromJson(json);
        return token;
    }
}
