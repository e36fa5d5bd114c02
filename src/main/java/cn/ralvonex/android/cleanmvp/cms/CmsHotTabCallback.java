/*
 * Receives the outcome of one CMS hot-tab list load and passes it to the presenter's callback. A
 * loaded list is wrapped in a CmsHotTabResult and delivered first. When cacheMode is 1, the list
 * is then stored through the presenter's dataLoader under a key built from the suffix and the page
 * index. Empty results complete the callback. Errors and loading start are forwarded only if the
 * callback also implements ErrorCallback.
 */
package cn.ralvonex.android.cleanmvp.cms;

import cn.ralvonex.android.cleanmvp.ErrorCallback;
import cn.ralvonex.android.cleanmvp.data.proxy.ListErrorCallback;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;

import java.util.List;

class CmsHotTabCallback implements ListErrorCallback {
    final CmsHotTabPresenter presenter;
    final int cacheMode;
    final String cacheKeySuffix;
    final int pageIndex;

    CmsHotTabCallback(CmsHotTabPresenter presenter, int cacheMode, String cacheKeySuffix, int pageIndex) {
        this.presenter = presenter;
        this.cacheMode = cacheMode;
        this.cacheKeySuffix = cacheKeySuffix;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoaded(List<Entity> data) {
        CmsHotTabResult result = new CmsHotTabResult(data);
        presenter.getCallback().onResult(result);

        if(cacheMode == 1) {
            // The suffix and index are joined with no separator: suffix "hot" and page 2 give
            // "v5_cms_key_hot2".
            String cacheKey = "v5_cms_key_" + cacheKeySuffix + pageIndex;
            presenter.dataLoader.saveList(cacheKey, data);
        }
    }

    @Override
    public void onEmpty() {
        presenter.getCallback().onComplete();
    }

    @Override
    public void onError(int code, String msg) {
        Logger.debug(CmsHotTabPresenter.TAG, "devtest===>>>> onDataNotAvailable....code = " +
                code + "; msg = " + msg);

        // A callback that does not implement ErrorCallback gets no error signal, so the error is
        // only logged.
        if(presenter.getCallback() instanceof ErrorCallback) {
            ((ErrorCallback)presenter.getCallback()).onError(code, msg);
        }
    }

    @Override
    public void onLoadingStateChanged(boolean loading) {
        // onCancel is sent when loading becomes true, not when it ends.
        if(loading) {
            if(presenter.getCallback() instanceof ErrorCallback) {
                ((ErrorCallback)presenter.getCallback()).onCancel();
            }
        }
    }
}
