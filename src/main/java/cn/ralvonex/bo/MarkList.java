/*
 * Reads one page of bookmarks. ENTITY_CREATOR calls the JSON constructor, whose parse reads pageNo
 * and pageCount and wraps each element of the list array in a MarkBo, in order. The list is
 * created with the object and only appended to, so an empty or absent array leaves it empty. The
 * page number and the page count each have several getters that return the same field.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页书签: {"pageNo":1,"pageCount":3,"list":[MarkBo...]}.
 */
public final class MarkList extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new MarkList(json);
        }
    };

    public static final EntityParser PARSER = new MarkListParser();

    private int pageNo;
    private int pageCount;
    private final List<Entity> list = new ArrayList<Entity>();

    public MarkList() {
    }

    MarkList(JSONObject json) throws JSONException {
        this();
        parse(json);
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageIndex() {
        return pageNo;
    }

    public int getCurrentPage() {
        return pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalPages() {
        return pageCount;
    }

    /**
     * Never null: an absent "list" gives an empty list.
     */
    public List<Entity> getList() {
        return list;
    }

    public List<Entity> getItems() {
        return list;
    }

    private void parse(JSONObject json) throws JSONException {
        // pageNo falls back to 1 and pageCount to 0, so an answer with neither reads as page 1 of
        // 0.
        pageNo = JSONUtil.getInt(json, "pageNo", 1);
        pageCount = JSONUtil.getInt(json, "pageCount", 0);
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An error while reading one bookmark, such as a non-object element, propagates,
                // and no MarkList is returned.
                list.add(new MarkBo(array.getJSONObject(i)));
            }
        }
    }
}
