/*
 * Models one channel entry (position, title, section, category and ad ids, and a type code) and
 * converts it to and from JSON. Instances built from JSON come through CREATOR, whose creator
 * calls the package-private constructor, which runs readJson. readJson also copies the parsed type
 * into typeForver. Later setType calls therefore change type but not typeForver, and writeJson
 * emits both.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.JsonSerializable;
import cn.ralvonex.util.JsonBeans;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelItemBo extends Entity implements JsonSerializable {
    /**
     * Same-package creator, so it can reach the package-private JSON constructor.
     */
    public static final EntityParser CREATOR = new ChannelItemBoCreator();
    private static final long serialVersionUID = -6420712047937174554L;
    private int index;
    private String title;
    private String sectionIds;
    private String categoryIds;
    private String ads;
    private int type;
    private int typeForver;

    /**
     * 构造函数
     */
    public ChannelItemBo() {
    }

    /**
     * 构造函数
     *
     * @param jsonObject 参数
     */
    ChannelItemBo(JSONObject jsonObject) {
        readJson(jsonObject);
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param sectionIds the sectionIds to set
     */
    public void setSectionIds(String sectionIds) {
        this.sectionIds = sectionIds;
    }

    /**
     * @return the sectionIds
     */
    public String getSectionIds() {
        return sectionIds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getTypeForver() {
        return typeForver;
    }

    @Override
    public void readJson(JSONObject jsonObject) {
        // A missing index gets -1 as its default, so callers can tell an absent position from a
        // real index 0; the string keys get empty-string defaults.
        index = JsonBeans.optInt(jsonObject, "index", -1);
        title = JsonBeans.optString(jsonObject, "title", "");
        sectionIds = JsonBeans.optString(jsonObject, "sectionIds", "");
        categoryIds = JsonBeans.optString(jsonObject, "categoryIds", "");
        ads = JsonBeans.optString(jsonObject, "ads", "");
        type = JsonBeans.optInt(jsonObject, "type", 0);
        // Snapshot of the parsed type, and setType does not touch it: an entry read with type 1
        // and then given setType(3) returns 3 from getType and still 1 from getTypeForver.
        typeForver = type;
    }

    @Override
    public void writeJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("index", index);

        // String fields are skipped when null, for example on a no-argument instance whose setters
        // were not called; after readJson they hold at least the empty-string defaults.
        if (null != title) {
            jsonObject.put("title", title);
        }
        if (null != sectionIds) {
            jsonObject.put("sectionIds", sectionIds);
        }
        if (null != categoryIds) {
            jsonObject.put("categoryIds", categoryIds);
        }
        if (null != ads) {
            jsonObject.put("ads", ads);
        }
        jsonObject.put("type", type);
        // Written under type_forever, a key readJson does not read; re-reading this output sets
        // typeForver from type instead.
        jsonObject.put("type_forever", typeForver);
    }

}
