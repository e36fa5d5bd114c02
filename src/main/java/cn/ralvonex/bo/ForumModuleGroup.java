/*
 * Groups channel entities under CommonEntity group keys and carries four int style values that
 * callers set. The map keeps insertion order and is wrapped by Collections.synchronizedMap. Both
 * list methods walk it in that order and build new maps keyed by each group's getKey() string, one
 * holding the channel lists and one holding the group names.
 */
package cn.ralvonex.bo;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ForumModuleGroup extends Entity {
    private static final long serialVersionUID = 1L;
    private int buttonBackgroundNormal;
    private int buttonBackgroundSelected;
    private int textColorNormal;
    private int textColorSelected;
    /**
     * Callers fill this live map through getGroupChannelMap, and iteration follows the order in
     * which groups were first put in.
     */
    private Map<CommonEntity, List<Entity>> groupChannelMap = Collections.synchronizedMap(new LinkedHashMap<CommonEntity, List<Entity>>());

    public int getButtonBackgroundNormal() {
        return buttonBackgroundNormal;
    }

    public void setButtonBackgroundNormal(final int buttonBackgroundNormal) {
        this.buttonBackgroundNormal = buttonBackgroundNormal;
    }

    public int getButtonBackgroundSelected() {
        return buttonBackgroundSelected;
    }

    public void setButtonBackgroundSelected(final int buttonBackgroundSelected) {
        this.buttonBackgroundSelected = buttonBackgroundSelected;
    }

    public int getTextColorNormal() {
        return textColorNormal;
    }

    public void setTextColorNormal(final int textColorNormal) {
        this.textColorNormal = textColorNormal;
    }

    public int getTextColorSelected() {
        return textColorSelected;
    }

    public void setTextColorSelected(final int textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    public Map<CommonEntity, List<Entity>> getGroupChannelMap() {
        return groupChannelMap;
    }

    /**
     * Builds a fresh ordered map from group key strings to the channel lists held here. The lists
     * are the same objects, so changing a returned list also changes this group's data. If two
     * CommonEntity keys give the same getKey(), the later list replaces the earlier one at the
     * first key's position: groups A("k") and B("k") yield one entry "k" holding B's list.
     */
    public Map<String, List<Entity>> getGroupChannelMapList() {
        Map<String, List<Entity>> groupEntitymaps = new LinkedHashMap<String, List<Entity>>();
        Iterator<CommonEntity> iterator = groupChannelMap.keySet().iterator();
        CommonEntity ce = null;
        while (iterator.hasNext()) {
            ce = iterator.next();
            groupEntitymaps.put(ce.getKey(), groupChannelMap.get(ce));
        }
        return groupEntitymaps;
    }

    /**
     * Walks the groups the same way as getGroupChannelMapList, but maps each group's key string to
     * its name, with the same overwrite rule for repeated keys.
     */
    public Map<String, String> getGroupButtonMapList() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Iterator<CommonEntity> iterator = groupChannelMap.keySet().iterator();
        CommonEntity ce = null;
        while (iterator.hasNext()) {
            ce = iterator.next();
            map.put(ce.getKey(), ce.getName());
        }
        return map;
    }

}
