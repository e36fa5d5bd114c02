/*
 * Receives one page of entities, or onEmpty when there is nothing to show.
 */
package cn.ralvonex.android.cleanmvp.data.proxy;

import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 分页加载回调
 */
public interface ListCallback {

  void onLoaded(List<Entity> entities);

  void onEmpty();
}
