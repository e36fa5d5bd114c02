/*
 * Routes list loads to one of two sources and sends every save to the second one. By default
 * loadList asks fallbackSource and wraps the caller in a ForwardingCallback. After enablePrimary,
 * the next load asks primarySource through a PrimaryCallback, which clears primaryMode once that
 * load ends, so each enablePrimary call covers a single load. A null callback means nothing is
 * loaded at all.
 */
package cn.ralvonex.android.cleanmvp.data.proxy;

import android.content.Context;

import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 复合数据源，外观代理模式实现。
 */
public class CompositeDataSource implements DataSource {

    private static final String TAG = CompositeDataSource.class.getSimpleName();

    private final Context context;

    private final DataSource primarySource;
    private final DataSource fallbackSource;

    boolean cacheLoaded = false;
    boolean networkLoaded = false;
    /**
     * Set by enablePrimary, read by loadList and reset by PrimaryCallback, which is why it is
     * package-visible.
     */
    boolean primaryMode = false;

    private static CompositeDataSource instance = null;
    
    private CompositeDataSource(final Context context, DataSource primarySource, DataSource fallbackSource) {
        this.context = context;
        this.primarySource = primarySource;
        this.fallbackSource = fallbackSource;
    }

    /**
     * The first call builds the single instance; later calls return that instance and ignore their
     * arguments.
     */
    public static CompositeDataSource getInstance(final Context context, DataSource primarySource, DataSource fallbackSource) {
        if(instance != null)
            return instance;
        instance = new CompositeDataSource(context, primarySource, fallbackSource);
        return instance;
    }

    @Override
    public void saveList(String section, List<Entity> entities) {
        // Only the fallback source stores data; the primary source never receives saves from here.
        fallbackSource.saveList(section, entities);
    }

    /**
     * 下一次加载使用主数据源。
     */
    public void enablePrimary() {
        primaryMode = true;
    }

    @Override
    public void loadList(int pageSize, int order, final String section, final String mode, ListCallback callback) {
        if (callback != null) {
            if (primaryMode) {
                primarySource.loadList(pageSize, order, section, mode, new PrimaryCallback(this, callback));
            }
            else {
                fallbackSource.loadList(pageSize, order, section, mode, new ForwardingCallback(this, callback));
            }
        }
    }


}
