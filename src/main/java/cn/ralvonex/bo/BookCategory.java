/*
 * Holds a book category id and name from JSON that may use either "categoryId"/"categoryName" or
 * "id"/"name" keys.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookCategory extends Entity {

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BookCategory(json);
        }
    };
    private int id;
    private String name;

    public BookCategory() {
    }

    private BookCategory(JSONObject json) throws JSONException {
        parse(json);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    private void parse(JSONObject json) throws JSONException {
        // The prefixed key wins when both exist. If neither exists, getInt("id") throws
        // JSONException; the name lookup below follows the same rule.
        if (json.has("categoryId")) {
            id = json.getInt("categoryId");
        } else {
            id = json.getInt("id");
        }

        if (json.has("categoryName")) {
            name = json.getString("categoryName");
        } else {
            name = json.getString("name");
        }
    }
}
