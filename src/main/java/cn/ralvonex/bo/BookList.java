/*
 * Holds a list of books and a needId string parsed from JSON. needId is required under one of two
 * spellings. The list is rebuilt on every parse and is null when the response has no list.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookList extends Entity {

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BookList(json);
        }
    };
    private String _needid;
    private List<Entity> _list;

    public BookList() {
    }

    private BookList(JSONObject json) throws JSONException {
        parse(json);
    }

    public void setNeedId(String needid) {
        _needid = needid;
    }

    public void setList(List<Entity> list) {
        _list = list;
    }

    public String getNeedId() {
        return _needid;
    }

    public List<Entity> getList() {
        return _list;
    }

    protected void parse(JSONObject json) throws JSONException {

        // "needId" is preferred. If neither spelling exists, getString throws and parsing fails.
        if (json.has("needId")) {
            _needid = json.getString("needId");
        } else {
            _needid = json.getString("needid");
        }
        // The text "null", which getString returns for a JSON null value, is turned into a Java
        // null.
        if (_needid != null && _needid.equals("null")) {
            _needid = null;
        }
        // isNull is also true for a missing key, so an absent or null "list" leaves _list null;
        // callers must check for null.
        _list = null;
        if (json.isNull("list") == false) {
            JSONArray bookArray = json.getJSONArray("list");
            if (bookArray != null) {
                _list = new ArrayList<Entity>();

                for (int i = 0; i < bookArray.length(); ++i) {
                    JSONObject book = bookArray.getJSONObject(i);
                    // Each element must be a JSON object; the cast relies on the factory producing
                    // a Book.
                    Book _book = (Book) Book.ENTITY_CREATOR.createFromJSONObject(book);
                    _list.add(_book);
                }
            }
        }
    }
}
