/*
 * A MoreItem that also carries a type string and, optionally, a FindModule reference.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.FindModule;

/**
 * 可展开的更多的项目
 * 
 * 
 */
public class ExpandMoreItem extends MoreItem {

    private String type;

    private FindModule findModule;

    public ExpandMoreItem(String itemName, String guideDesc, int iconResId, String type) {
        super(itemName, guideDesc, iconResId);
        this.type = type;
    }

    /**
     * Delegates to the four-argument constructor so type is set the same way. That constructor
     * leaves findModule null, which is the only difference between the two.
     */
    public ExpandMoreItem(String itemName, String guideDesc, int iconResId, String type, FindModule findModule) {
        this(itemName, guideDesc, iconResId, type);
        this.findModule = findModule;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FindModule getFindModule() {
        return findModule;
    }

    public void setFindModule(FindModule findModule) {
        this.findModule = findModule;
    }

}
