/*
 * Creates a Book from a JSONObject through its JSON constructor; parse forwards to parseEntity and
 * propagates JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class BookParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) throws JSONException {
        return new Book(json);
    }

}
