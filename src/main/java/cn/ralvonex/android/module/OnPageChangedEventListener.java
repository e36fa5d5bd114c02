/*
 * Callback receiving the new page index after the page changes.
 */
package cn.ralvonex.android.module;

public interface OnPageChangedEventListener {
  void onPageChanged(int pageIndex);
}
