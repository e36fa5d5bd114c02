/*
 * Package-private parser that turns a JSONObject into a CareInfoForumNote; parse forwards to
 * parseEntity and lets any JSONException propagate.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/* package */final class CareInfoForumNoteParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) throws JSONException {
        return new CareInfoForumNote(json);
    }

}
