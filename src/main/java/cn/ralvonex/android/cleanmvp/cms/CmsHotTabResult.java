/*
 * Holds the entity list delivered to a callback after a hot-tab load; the reference is stored as
 * passed, without a copy.
 */
package cn.ralvonex.android.cleanmvp.cms;

import cn.ralvonex.android.cleanmvp.Result;
import cn.ralvonex.bo.Entity;

import java.util.List;

public final class CmsHotTabResult implements Result {
    private final List<Entity> entities;

    public CmsHotTabResult(List<Entity> entities) {
        this.entities = entities;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
