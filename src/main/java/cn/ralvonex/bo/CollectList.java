/*
 * Builds one page of collected items from JSON. ENTITY_CREATOR reads the total, the page count and
 * the page number, then wraps each element of the list array in a CollectBo. The setters let a
 * page be filled without any JSON.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页收藏: {"total":..,"pageCount":..,"pageNo":..,"list":[CollectBo...]}; also a page of local
 * history rows.
 */
public class CollectList extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            CollectList collectList = new CollectList();
            collectList.totalCount = JsonBeans.optInt(json, "total", 0);
            collectList.pageCount = JsonBeans.optInt(json, "pageCount", 0);
            // pageNo falls back to 1, not 0, so an answer without it is taken as the first page;
            // total and pageCount fall back to 0.
            collectList.pageIndex = JsonBeans.optInt(json, "pageNo", 1);
            List<Entity> list = new ArrayList<Entity>();
            JSONArray array = json.optJSONArray("list");
            // Without a list array the page still gets an empty list, never null. A list element
            // that is not an object makes getJSONObject throw JSONException, so the whole page
            // fails.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(new CollectBo(array.getJSONObject(i)));
                }
            }
            collectList.list = list;
            return collectList;
        }
    };

    private int totalCount;
    private int pageCount;
    private int pageIndex;
    private List<Entity> list;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setList(List<Entity> list) {
        this.list = list;
    }
}
