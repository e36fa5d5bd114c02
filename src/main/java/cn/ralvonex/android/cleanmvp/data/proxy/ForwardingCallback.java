/*
 * Wraps the caller's callback for loads from the fallback source. Loaded lists pass straight
 * through. An empty result or an error is not forwarded as such: it becomes
 * onLoadingStateChanged(true), and that reaches the caller only when the caller implements
 * ListErrorCallback.
 */
package cn.ralvonex.android.cleanmvp.data.proxy;

import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 转发回调：结果为空或出错时转发加载状态。
 */
class ForwardingCallback implements ListErrorCallback {

  final CompositeDataSource presenter;

  final ListCallback callback;

  ForwardingCallback(CompositeDataSource presenter, ListCallback callback) {
     this.presenter = presenter;
    this.callback = callback;
  }

  @Override
  public void onLoaded(List<Entity> entities) {
    // 回调给调用者
    callback.onLoaded(entities);
  }

  @Override
  public void onEmpty() {
    onLoadingStateChanged(true);
  }

  @Override
  public void onError(int errorCode, String errorMsg) {
    onLoadingStateChanged(true);
  }

  @Override
  public void onLoadingStateChanged(boolean networkLoading) {
    // 状态需要转发过去
    if (callback instanceof ListErrorCallback) {
      ((ListErrorCallback) callback).onLoadingStateChanged(networkLoading);
    }
  }
}
