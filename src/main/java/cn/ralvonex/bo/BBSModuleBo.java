/*
 * Extends ForumModule with a content length limit and a list of sub-category names. The values
 * come either from JSON via parse or by copying from a ForumModule, another BBSModuleBo or a
 * BBSModuleInfoBo. The overriding parse reads only limitLen and sub and does not call the parent's
 * parse, so id, name and type are never set from JSON here.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛版块BO
 */
public class BBSModuleBo extends ForumModule {

    private static final long serialVersionUID = 1L;
    /**
     * 字符长度限制
     */
    private int contentlimitlen;
    /**
     * 论坛版块子类
     */
    private List<String> subCategorys;

    public BBSModuleBo() {
        super();
    }

    public BBSModuleBo(ForumModule module) {
        super();
        copyFromModule(module);
    }

    public BBSModuleBo(JSONObject json) throws JSONException {
        super();
        parse(json);
    }

    public void setSubCategorys(List<String> module) {
        subCategorys = module;
    }

    public void setContentLimitLength(int length) {
        contentlimitlen = length;
    }

    public int getContentLimitLength() {
        return contentlimitlen;
    }

    public List<String> getSubCategorys() {
        return subCategorys;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        // An absent limitLen gives 0.
        contentlimitlen = json.has("limitLen") ? json.getInt("limitLen") : 0;

        // With "sub" the existing list object is cleared and refilled in place, so any list shared
        // through setSubCategorys or copyFromModule changes for every holder. Without "sub" the
        // field becomes null, not an empty list.
        if (json.has("sub")) {
            JSONArray subCategory = json.getJSONArray("sub");
            if (subCategorys != null) {
                subCategorys.clear();
            } else {
                subCategorys = new ArrayList<String>();
            }
            for (int i = 0; i < subCategory.length(); i++) {
                subCategorys.add(subCategory.getString(i));
            }
        } else {
            subCategorys = null;
        }
    }

    /**
     * A plain ForumModule carries no sub-categories or limit, so both own fields are reset.
     */
    public void copyFromModule(ForumModule moduleEntity) {
        setId(moduleEntity.getId());
        setName(moduleEntity.getName());
        setType(moduleEntity.getType());
        setHistoryType(moduleEntity.getHistoryType());
        subCategorys = null;
        contentlimitlen = 0;
    }

    /**
     * The sub-category list reference is shared, not copied.
     */
    public void copyFromModule(BBSModuleBo module) {
        setId(module.getId());
        setName(module.getName());
        setSubCategorys(module.getSubCategorys());
        setType(module.getType());
        setHistoryType(module.getHistoryType());
        contentlimitlen = module.contentlimitlen;
    }

    /**
     * Only the two extra fields are taken; id, name and type keep their current values. The list
     * reference is shared.
     */
    public void copyFromModule(BBSModuleInfoBo module) {
        subCategorys = module.getSubCategorys();
        contentlimitlen = module.getContentLimitLength();
    }
}
