/*
 * View side of the list screen: the presenter calls these methods to show status, lists and
 * loading state, after checking isActive.
 */
package cn.ralvonex.android.cleanmvp.view;

import cn.ralvonex.android.cleanmvp.ModelConsumer;
import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * Contract with {@link ListPresenter}.
 */
public interface ListViewContract extends ModelConsumer<ListPresenter> {

  /**
   * 显示状态
   */
  void showStatus(int statusCode);

  /**
   * Called together with showStatus when a load completes or fails without network.
   */
  void hideLoading();

  void showList(List<Entity> entityList);

  void appendList(List<Entity> entityList, boolean append);

  void setLoadingMore(boolean loading);

  void showLoadMoreError();

  boolean isActive();
}
