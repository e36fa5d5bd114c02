/*
 * Pairs a cache key and the time it was stored with a Serializable payload, all fixed in the
 * constructor. Several getters return the same two values under different names. Four of them
 * return the payload, typed as Object so callers must cast it, and four return the stored time.
 */
package cn.ralvonex.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 缓存对象: the data stored under a cache key and the time it was stored (dbalone/CacheStore).
 */
public class EntityCacheject extends Entity {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final Date cacheTime;

    private final Serializable data;

    public EntityCacheject(String key, Date cacheTime, Serializable data) {
        this.key = key;
        this.cacheTime = cacheTime;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public Object getCacheData() {
        return data;
    }

    public Object getData() {
        return data;
    }

    public Object getValue() {
        return data;
    }

    public Object getEntity() {
        return data;
    }

    /**
     * 缓存时间
     */
    public Date getCacheTime() {
        return cacheTime;
    }

    public Date getLastUpdateDate() {
        return cacheTime;
    }

    public Date getTime() {
        return cacheTime;
    }

    public Date getTimestamp() {
        return cacheTime;
    }
}
