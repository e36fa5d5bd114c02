/*
 * Holds a list of bookmarks and a needid value parsed from JSON. needid is optional under either
 * spelling, and a JSON null becomes a Java null. Unlike BookList, the list is always non-null
 * after parse.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookMarkList extends Entity {

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BookMarkList(json);
        }
    };
    private String _needid;
    private List<Entity> _list;

    public BookMarkList() {
    }

    private BookMarkList(JSONObject json) throws JSONException {
        parse(json);
    }

    public void setNeedid(String needid) {
        _needid = needid;
    }

    public void setList(List<Entity> list) {
        _list = list;
    }

    public String getNeedid() {
        return _needid;
    }

    public List<Entity> getList() {
        return _list;
    }

    private void parse(JSONObject json) throws JSONException {

        // camelCase is checked first. An explicit JSON null gives null. With neither key present
        // the field keeps its previous value.
        if (json.has("needId")) {
            if (json.isNull("needId")) {
                _needid = null;
            } else {
                _needid = json.getString("needId");
            }

        } else if (json.has("needid")) {
            if (json.isNull("needid")) {
                _needid = null;
            } else {
                _needid = json.getString("needid");
            }
        }

        // Reusing and clearing the list makes a repeated parse replace the entries.
        if (_list == null) {
            _list = new ArrayList<Entity>();
        } else {
            _list.clear();
        }

        // isNull is true for a missing key too, so an absent or null "list" leaves the list empty.
        if (json.isNull("list") == false) {
            JSONArray bookArray = json.getJSONArray("list");
            if (bookArray != null) {
                for (int i = 0; i < bookArray.length(); ++i) {
                    JSONObject book = bookArray.getJSONObject(i);
                    // Each element must be a JSON object, and the cast relies on
                    // BookMark.ENTITY_CREATOR returning a BookMark.
                    BookMark _bookmark = (BookMark) BookMark.ENTITY_CREATOR.createFromJSONObject(book);
                    _list.add(_bookmark);
                }
            }
        }
    }
}
