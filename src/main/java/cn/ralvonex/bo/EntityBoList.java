/*
 * Paging list that serves as the base for entity lists. It holds a total count, page index, page
 * count, a time stamp and the entities themselves. The JSON constructor, reached through
 * ENTITY_CREATOR or a subclass, calls the overridable parse, which here reads only total and the
 * time key. id, pageIndex, pageCount and the entity list keep their defaults unless set later.
 * copyFrom copies every field from another list, replacing this list's entities with the same
 * element references.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <列表的基类>.<br>
 * EntityBoList
 */
public class EntityBoList extends Entity {

    private static final long serialVersionUID = 1L;
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR =
        new JsonCreator.EntityJsonCreator() {
            @Override
            public Entity createFromJSONObject(JSONObject data) throws JSONException {
                return new EntityBoList(data);
            }
        };

    private int id;

    /**
     * 总记录数
     */
    private int total;

    /**
     * 页数
     */
    private int pageCount;

    private String timeStamp;

    /**
     * 当前页索引
     */
    private int pageIndex;

    /**
     * The list object itself never changes. copyFrom and callers change its contents instead, and
     * getEntityList returns this live list rather than a copy.
     */
    private final List<Entity> entityList = new ArrayList<Entity>();

    public EntityBoList() {
    }

    /**
     * parse runs inside the constructor, so a subclass override executes before that subclass's
     * own field initialisers have run.
     */
    protected EntityBoList(JSONObject data) throws JSONException {
        this();
        parse(data);
    }

    /**
     * @hide
     */
    public int getId() {
        return id;
    }

    /**
     * @hide
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getTotal() {
        return total;
    }

    /**
     * @hide
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * @hide
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * @hide
     */
    public List<Entity> getEntityList() {
        return entityList;
    }

    /**
     * @hide
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @hide
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @hide
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @hide
     */
    public void copyFrom(EntityBoList src) {
        this.id = src.id;
        this.total = src.total;
        this.pageIndex = src.pageIndex;
        this.pageCount = src.pageCount;
        this.timeStamp = src.timeStamp;
        // Clearing before addAll leaves exactly src's entities, shared rather than cloned. Calling
        // copyFrom(this) clears the list before copying it, which leaves it empty.
        this.entityList.clear();
        this.entityList.addAll(src.entityList);
    }

    protected void parse(JSONObject data) throws JSONException {
        this.total = JSONUtil.getInt(data, "total", 0);
        // Here the fallback is null for the time key and 0 for total; this method sets no other
        // fields.
        this.timeStamp = JSONUtil.getString(data, "time", null);
    }
}
