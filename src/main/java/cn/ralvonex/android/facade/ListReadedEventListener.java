/*
 * Receives the checked list from CheckListReadedAsyncTask when at least one entry counts as read.
 */
package cn.ralvonex.android.facade;

import cn.ralvonex.bo.Entity;

import java.util.List;

public interface ListReadedEventListener {

  void onEntityListReaded(List<Entity> list) ;
}
