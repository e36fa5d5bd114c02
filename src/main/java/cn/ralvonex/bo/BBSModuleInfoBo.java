/*
 * Carries the same limit and sub-category fields as BBSModuleBo, as a standalone entity created
 * from JSON through ENTITY_CREATOR. BBSModuleBo.copyFromModule(BBSModuleInfoBo) moves both values
 * across.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BBSModuleInfoBo extends Entity {

    /**
     * The constructor is private, so JSON instances come only from this factory.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BBSModuleInfoBo(json);
        }
    };
    /**
     * 字符长度限制
     */
    private int contentlimitlen;
    /**
     * 论坛版块子类
     */
    private List<String> subCategorys;

    public BBSModuleInfoBo() {
        super();
    }

    private BBSModuleInfoBo(JSONObject json) throws JSONException {
        super();
        parse(json);
    }

    public void setSubCategorys(List<String> module) {
        this.subCategorys = module;
    }

    public void setContentLimitLength(int length) {
        this.contentlimitlen = length;
    }

    public int getContentLimitLength() {
        return contentlimitlen;
    }

    public List<String> getSubCategorys() {
        return subCategorys;
    }

    private void parse(JSONObject json) throws JSONException {
        // Same rules as BBSModuleBo: absent limitLen gives 0, absent sub gives null, and a present
        // sub refills any existing list in place.
        contentlimitlen = json.has("limitLen") ? json.getInt("limitLen") : 0;

        if (json.has("sub")) {
            JSONArray subCategory = json.getJSONArray("sub");
            if (subCategorys != null) {
                subCategorys.clear();
            } else {
                subCategorys = new ArrayList<String>();
            }
            for (int j = 0; j < subCategory.length(); j++) {
                subCategorys.add(subCategory.getString(j));
            }
        } else {
            subCategorys = null;
        }
    }
}
