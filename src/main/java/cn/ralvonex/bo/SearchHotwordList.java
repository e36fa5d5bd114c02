/*
 * Parses the tag array of a JSON response into a list of SearchHotword entities, created in array
 * order through SearchHotword.ENTITY_CREATOR.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索热词列表的实体
 */
public final class SearchHotwordList extends Entity {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the JSON has no tag array or a null one, so callers must check it before
     * iterating; an empty array gives an empty list.
     */
    private List<Entity> _list;

    public SearchHotwordList() {

    }

    public void setList(List<Entity> list) {
        _list = list;
    }

    public List<Entity> getList() {
        return _list;
    }

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(final JSONObject jsonObject) throws JSONException {
            return new SearchHotwordList(jsonObject);
        }

    };

    private SearchHotwordList(final JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    private void parse(final JSONObject jsonObject) throws JSONException {
        _list = null;
        // isNull is true both for a missing key and for JSON null.
        if (jsonObject.isNull("tag")) {
            return;
        }

        final JSONArray articleArray = jsonObject.getJSONArray("tag");
        if (articleArray != null) {
            _list = new ArrayList<Entity>();
            for (int i = 0; i < articleArray.length(); i++) {
                // A non-object element makes getJSONObject throw JSONException, which drops the
                // whole parse.
                final JSONObject articleObject = articleArray.getJSONObject(i);
                final SearchHotword myArticle = (SearchHotword) SearchHotword.ENTITY_CREATOR
                        .createFromJSONObject(articleObject);
                _list.add(myArticle);
            }
        }
    }
}
