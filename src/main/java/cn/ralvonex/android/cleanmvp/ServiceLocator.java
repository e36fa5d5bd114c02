package cn.ralvonex.android.cleanmvp;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.data.proxy.CompositeDataSource;
import cn.ralvonex.android.cleanmvp.data.proxy.cache.CacheDataSource;
import cn.ralvonex.android.cleanmvp.data.proxy.network.NetworkDataSource;
import cn.ralvonex.android.cleanmvp.cms.CmsHotTabPresenter;

/**
 * Provides class to take out and initial some other classes' objects, in a unified way.
 */
public class ServiceLocator {

    /**
     * @return A {@link CompositeDataSource} backed by the network and cache data sources
     */
    public static CompositeDataSource provideRepository(Context context) {
        // Each source comes from its own getInstance. The composite is built from the network
        // source followed by the cache source.
        return CompositeDataSource.getInstance(context, NetworkDataSource.getInstance(context), CacheDataSource.getInstance(context));
    }

    /**
     * 返回 {@link Dispatcher} 单例对象
     * <p/>
     * A singleton object.
     */
    public static Dispatcher getDispatcher() {
        return Dispatcher.getInstance();
    }

    /**
     * Creates a {@link CmsHotTabPresenter} backed by the repository.
     */
    public static CmsHotTabPresenter createCacheStore(Context context) {
        // Returns a new presenter on every call, but the repository it wraps comes from
        // getInstance.
        return new CmsHotTabPresenter(context, ServiceLocator.provideRepository(context));
    }
}
