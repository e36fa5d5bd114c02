/*
 * Builds a NoteContentList from a JSONObject; parse delegates to parseEntity, and constructor
 * JSONExceptions reach the caller unchanged.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class NoteContentListParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(final JSONObject json) throws JSONException {
        return new NoteContentList(json);
    }

}
