/*
 * Parses a flat list of columns. fromJson turns every element of the items array into an Entity
 * through Column.COLUMN_PARSER, in array order, and getEntityList exposes the result. Unlike
 * ColumnInfo, it reads no content text and keeps every item.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnList extends Entity {
    private static final long serialVersionUID = -6782148598962530993L;
    public static final EntityParser COLUMN_LIST_PARSER = new ColumnListParser();
    private List<Entity> entityList;

    /**
     * entityList stays null until fromJson runs.
     */
    public ColumnList() {
    }

    protected ColumnList(final JSONObject json) throws JSONException {
        this();
        fromJson(json);
    }

    public List<Entity> getEntityList() {
        return entityList;
    }

    protected void fromJson(final JSONObject json) throws JSONException {

        entityList = new ArrayList<Entity>();
        final JSONArray jsonarray = json.optJSONArray("items");
        // A missing or empty items array gives an empty list, not null.
        if (jsonarray == null || jsonarray.length() <= 0) {
            entityList.clear();
            return;
        }

        for (int j = 0; j < jsonarray.length(); j++) {
            final JSONObject jsoncolumn = jsonarray.getJSONObject(j);
            final Entity entity = Column.COLUMN_PARSER.parse(jsoncolumn);
            entityList.add(entity);
        }
    }
}
