/*
 * Holds the forum notes parsed from one JSON response. readFromJson, run by the JSON constructor,
 * takes the array under 'list', or under 'notes' when 'list' is absent, and turns each element
 * into a note with ForumNote.parser.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumNoteList extends Entity {
	private List<Entity> _list;
	private String categoryid;
	private int total;

	public static final EntityParser parser = new ForumNoteListParser();
	/**
	 * The same parser for the network/* stack.
	 */
	public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
		@Override
		public Entity createFromJSONObject(JSONObject json) throws JSONException {
			return parser.parse(json);
		}
	};

	public ForumNoteList() {
		super();
	}

	ForumNoteList(final JSONObject json) throws JSONException {
		super();
		readFromJson(json);
	}

	public List<Entity> getList() {
		return _list;
	}

	/**
	 * With neither key the list becomes null rather than empty. A present key whose value is not
	 * an array of objects makes getJSONArray or getJSONObject throw.
	 */
	public void readFromJson(final JSONObject json) throws JSONException {
		final JSONArray jsonArray;
		if (json.has("list")) {
			jsonArray = json.getJSONArray("list");
		} else if (json.has("notes")){
			jsonArray = json.getJSONArray("notes");
		} else {
			jsonArray = null;
		}
		if (jsonArray != null) {
			_list = new ArrayList<Entity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject child = jsonArray.getJSONObject(i);
				final ForumNote entity = (ForumNote) ForumNote.parser.parse(child);
				_list.add(entity);
			}
		} else {
			_list = null;
		}
	}
}
