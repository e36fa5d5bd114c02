/*
 * Restores full window opacity when the sort popup closes, undoing the 0.6 dim applied when it was
 * shown.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

  final ChannelFragment fragment;

  PopupDismissListener(ChannelFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDismiss() {
    fragment.setWindowAlpha(1f);
  }
}
