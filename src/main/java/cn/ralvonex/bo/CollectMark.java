/*
 * Pairs a fixed Entity with an optional next-id string. getCollectMark is a static shortcut for
 * the constructor, and nextId stays null until setNextId is called.
 */
package cn.ralvonex.bo;

/**
 * <收藏标识>.<br>
 * CollectMark
 */
public final class CollectMark {

    private String nextId;

    private final Entity entity;

    public CollectMark(Entity entity) {
        this.entity = entity;
    }

    public static CollectMark getCollectMark(Entity entity) {
        return new CollectMark(entity);
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * @hide
     */
    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getNextId() {
        return nextId;
    }
}
