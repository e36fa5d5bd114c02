/*
 * Connects a ProgressTask to the owning list fragment. loadData runs in the background and fetches
 * the page only for holders with code 1. onLoadComplete then either falls back to the cached page
 * when the fetch returned null, or saves the fresh page to the cache and shows it. Other codes
 * produce null, and their completion is ignored.
 */
package cn.ralvonex.android.channel.list;

import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.Entity;

import java.util.List;

class ListDataCallback implements ProgressLoadListener {
    final EntityListFragment owner;

    ListDataCallback(EntityListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadProgress(Object param, Object... progress) {
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object param) {
        ValueHolder valueHolder = (ValueHolder) param;
        List<Entity> entities = null;
        switch (valueHolder.getCode()) {
        case 1:
            entities = owner.loadEntities(loadDataTask, valueHolder.getState(),
                    null, valueHolder.isEnabled());
            break;
        default:
            break;
        }
        return entities;
    }

    @Override
    public void onLoadComplete(Object param, Object data) {
        ValueHolder valueHolder = (ValueHolder) param;
        if (1 == valueHolder.getCode()) {
            List<Entity> entities = (List<Entity>) data;
            if (entities == null) {
                // A failed fetch shows the cached copy of the same page. CacheLoadTask then calls
                // onDataLoaded and hideLoading itself.
                owner.loadCachedData(owner.buildCacheKey());
            } else {
                // CacheSaveTask expects the order context, value, key. The key is rebuilt here, so
                // it uses the page number current at completion time.
                new CacheSaveTask(owner).execute(new Object[] { owner.getActivity(),
                        entities, owner.buildCacheKey() });
                owner.onDataLoaded(entities);
                owner.hideLoading();
            }
        }
    }

    @Override
    public void onLoadCancelled(Object param) {
    }
}
