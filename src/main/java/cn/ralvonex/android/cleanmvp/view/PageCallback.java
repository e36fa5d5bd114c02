/*
 * Receives the Dispatcher outcome for one list request and applies it to the presenter's view,
 * doing nothing while the view is inactive. Results go through dispatchList with the stored
 * position. Completion and errors choose what to show based on network availability.
 */
package cn.ralvonex.android.cleanmvp.view;

import cn.ralvonex.android.cleanmvp.ErrorCallback;
import cn.ralvonex.android.cleanmvp.cms.CmsHotTabResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.UiHelper;

import java.util.List;

/**
 * 处理加载完成，取消，错误
 */
class PageCallback implements ErrorCallback<CmsHotTabResult> {

    final ListPresenterImpl presenter;

    final int position;

    PageCallback(ListPresenterImpl presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onResult(CmsHotTabResult result) {
        List<Entity> list = result.getEntities();

        if (presenter.view.isActive()) {
            presenter.dispatchList(list, position);
        }

    }

    /**
     * Without network the status is -4, otherwise -5; loading is hidden and loading-more is
     * cleared either way.
     */
    @Override
    public void onComplete() {
        if (presenter.view.isActive()) {
            if (!UiHelper.isNetworkAvailable(presenter.context)) {
                presenter.view.hideLoading();
                presenter.view.showStatus(-4);
            } else {
                presenter.view.hideLoading();
                presenter.view.showStatus(-5);
            }
            presenter.view.setLoadingMore(false);
        }
    }

    /**
     * With network, an error shows the load-more error instead of a status, and the loading
     * indicator is left as it is.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.debug(ListPresenterImpl.TAG, "devtest===>>>> MoreMsg...onError.. code = " + errorCode + "; msg = " + errorMsg);
        if (presenter.view.isActive()) {
            if (!UiHelper.isNetworkAvailable(presenter.context)) {
                presenter.view.hideLoading();
                presenter.view.showStatus(-4);
            } else {
                presenter.view.showLoadMoreError();
            }
            presenter.view.setLoadingMore(false);
        }

    }

    /**
     * Cancellation sets loading-more to true rather than clearing it.
     */
    @Override
    public void onCancel() {
        if(presenter.view.isActive()) {
            presenter.view.setLoadingMore(true);
        }
    }
}
