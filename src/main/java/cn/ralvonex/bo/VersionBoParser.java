/*
 * Builds a VersionBo through its JSON constructor; parse forwards to parseEntity and propagates
 * JSONException for any missing key.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionBoParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) throws JSONException {
        return new VersionBo(json);
    }
}
