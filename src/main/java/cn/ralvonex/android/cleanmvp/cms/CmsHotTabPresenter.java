/*
 * A Task that turns a request into a paged CMS list load. process casts the request to
 * ListRequest, and loadCmsTab reads its paging, cache and category fields. It then hands them to
 * the CompositeDataSource with a CmsHotTabCallback, which reports back through this presenter's
 * callback.
 */
package cn.ralvonex.android.cleanmvp.cms;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.Request;
import cn.ralvonex.android.cleanmvp.Task;
import cn.ralvonex.android.cleanmvp.data.proxy.CompositeDataSource;
import cn.ralvonex.log.Logger;

public class CmsHotTabPresenter extends Task {
    final CompositeDataSource dataLoader;
    /**
     * CmsHotTabCallback also uses this as its log tag.
     */
    final static String TAG = CmsHotTabPresenter.class.getSimpleName();

    private final Context context;

    @Override
    protected void process(Request request) {
        // Any Request passed here must be a ListRequest, or the cast throws ClassCastException.
        loadCmsTab((ListRequest)request);
    }

    public CmsHotTabPresenter(Context context, CompositeDataSource dataLoader) {
        // A null dataLoader is only logged; construction continues and the null is stored.
        if (dataLoader == null) {
            Logger.e(TAG, "!!!!devtest==>>> error...LoadCMSHotTab is null!!!");
        }
        this.context = context;
        this.dataLoader = dataLoader;
    }

    protected void loadCmsTab(ListRequest request) {
        int pageSize = request.getPageSize();
        int pageIndex = request.getPageIndex();
        String cacheParam = request.getCacheKeySuffix();
        String cmsHotTabId = request.getCategoryId();
        int cacheMode = request.getCacheMode();

        // enablePrimary runs before loadList, so whatever it changes applies to this same load.
        if(request.isRefresh()) {
            dataLoader.enablePrimary();
        }

        // cacheParam is used twice: as the loader's cache argument and as the callback's cache-key
        // suffix.
        dataLoader.loadList(pageSize, pageIndex, cacheParam, cmsHotTabId, new CmsHotTabCallback(this, cacheMode, cacheParam, pageIndex));
    }
}
