package cn.ralvonex.android.module;

/**
 * url is the picture as shown; bigpicUrl is its large version.
 */
public interface OnPictureClickListener {
  /***
   * 单击图片时事件。
   * @param bigpicUrl 大图地址
   */
  void onPictureClicked(String url, String bigpicUrl);
}
