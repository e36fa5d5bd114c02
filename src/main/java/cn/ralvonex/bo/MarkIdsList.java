/*
 * Holds the keys of the user's bookmarks as strings. ENTITY_CREATOR and the JSON constructor copy
 * every element of the ids array, in order, into one list. The public no-argument constructor
 * gives an empty list, and PARSER is a separate entry point built on MarkIdsListParser.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书签的key列表: {"ids":["p_categoryId_noteId", ...]}.
 */
public final class MarkIdsList extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new MarkIdsList(json);
        }
    };

    public static final EntityParser PARSER = new MarkIdsListParser();

    private final List<String> ids = new ArrayList<String>();

    public MarkIdsList() {
    }

    MarkIdsList(JSONObject json) throws JSONException {
        this();
        JSONArray array = json.optJSONArray("ids");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Keys are kept as sent, duplicates included; nothing here splits them into
                // category and note ids.
                ids.add(array.getString(i));
            }
        }
    }

    /**
     * Never null.
     */
    public List<String> getIds() {
        return ids;
    }
}
