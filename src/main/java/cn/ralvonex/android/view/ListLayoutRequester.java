/*
 * A Runnable that calls requestLayout on the list, so a relayout can be posted.
 */
package cn.ralvonex.android.view;

class ListLayoutRequester implements Runnable {
  final HorizontalListView  list;

  ListLayoutRequester(HorizontalListView  list) {
    this.list= list;
  }

  @Override
  public void run() {
    list.requestLayout();
  }
}
