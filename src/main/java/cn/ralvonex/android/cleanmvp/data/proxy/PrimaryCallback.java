/*
 * Wraps the caller's callback for a load from the primary source. Each of onLoaded, onEmpty and
 * onError first clears the owner's primaryMode, so the next load goes back to the fallback source,
 * and then forwards the outcome. Errors reach the caller only if it implements ListErrorCallback,
 * and loading-state signals are dropped here.
 */
package cn.ralvonex.android.cleanmvp.data.proxy;

import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 主数据源加载结束后关闭主数据源模式，并转发结果。
 */
class PrimaryCallback implements ListErrorCallback {

  final CompositeDataSource presenter;

  final ListCallback callback;

  PrimaryCallback(CompositeDataSource presenter, ListCallback callback) {
     this.presenter = presenter;
    this.callback = callback;
  }

  @Override
  public void onLoaded(List<Entity> entities) {
    presenter.primaryMode = false;
    callback.onLoaded(entities);
  }

  @Override
  public void onEmpty() {
    presenter.primaryMode = false;
    callback.onEmpty();
  }

  @Override
  public void onError(int errorCode, String errorMsg) {
    presenter.primaryMode = false;
    if (callback instanceof ListErrorCallback) {
      ((ListErrorCallback) callback).onError(errorCode, errorMsg);
    }
  }

  @Override
  public void onLoadingStateChanged(boolean networkLoading) { }

}
