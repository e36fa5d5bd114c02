/*
 * Turns a JSONObject into a Column; parse forwards to parseEntity and declares no JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

final class ColumnParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) {
        return new Column(json);
    }

}
