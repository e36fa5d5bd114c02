package cn.ralvonex.android.module;

/**
 * 分页选择事件。
 */
public interface OnPageSelectedEventListener {
  /***
   * 选择分页时事件处理函数。
   * @param pageIndex 页码
   * @param value 页码文字显示
   */
  void onPageValueChanged(int pageIndex, String value);

  /***
   * 刷新。
   */
  void onRefresh();
}
