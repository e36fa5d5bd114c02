/*
 * Reads one cached page of entities off the main thread and hands it to the owning fragment. The
 * key arrives as the first execute argument, and the cached value is cast to an entity list. Null
 * is passed on when the context is gone, nothing is cached, or the cached value is null.
 * onPostExecute runs on the UI thread, where it both fills the list and clears the loading
 * indicators.
 */
package cn.ralvonex.android.channel.list;

import android.content.Context;
import android.os.AsyncTask;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheManager2;

import java.lang.ref.WeakReference;
import java.util.List;

class CacheLoadTask extends AsyncTask<String, Void, List<Entity>> {
    final EntityListFragment owner;
    /**
     * Held weakly so that a pending task does not keep the context alive. If the context has been
     * collected, loadCachedEntities returns null.
     */
    private final WeakReference<Context> contextRef;

    CacheLoadTask(EntityListFragment fragment, Context context) {
        owner = fragment;
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected List<Entity> doInBackground(String[] arrayOfString) {
        return loadCachedEntities(arrayOfString);
    }

    protected List<Entity> loadCachedEntities(String[] arrayOfString) {
        String cacheKey = arrayOfString[0];
        List<Entity> cachedEntities = null;
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        EntityCacheject entityCacheject = CacheManager2.getCache(context, cacheKey);
        if (entityCacheject != null) {
            Object value = entityCacheject.getValue();
            if (value != null) {
                cachedEntities = (List<Entity>) value;
            }
        }
        return cachedEntities;
    }

    protected void onEntitiesLoaded(List<Entity> cachedEntities) {
        // A null list still reaches onDataLoaded, which then shows the empty-state message.
        // hideLoading runs in every case, so the refresh spinners stop.
        owner.onDataLoaded(cachedEntities);
        owner.hideLoading();
    }

    @Override
    protected void onPostExecute(List<Entity> entities) {
        this.onEntitiesLoaded(entities);
    }
}
