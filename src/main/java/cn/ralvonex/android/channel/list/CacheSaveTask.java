/*
 * Writes a page of entities to the cache on a background thread. The execute arguments are
 * positional: the context first, then the Serializable value, then the String key, matching the
 * order ListDataCallback passes them. Any other order fails with a ClassCastException.
 */
package cn.ralvonex.android.channel.list;

import android.content.Context;
import android.os.AsyncTask;

import cn.ralvonex.cache.CacheManager2;

import java.io.Serializable;

class CacheSaveTask extends AsyncTask<Object, Void, Void> {
    final EntityListFragment owner;

    CacheSaveTask(EntityListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected Void doInBackground(Object[] objects) {
        return saveInBackground(objects);
    }

    protected Void saveInBackground(Object... objects) {
        Context context = (Context) (objects[0]);
        Serializable serializable = ((Serializable) objects[1]);
        CacheManager2.saveCache(context, (String) objects[2], serializable);
        return null;
    }
}
