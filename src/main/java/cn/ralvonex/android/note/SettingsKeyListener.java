/*
 * Consumes the menu key while the share dialog has focus. It closes that dialog on any non-down
 * event if the dialog is showing. Other keys return false and reach the dialog's normal handling.
 */
package cn.ralvonex.android.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsKeyListener implements DialogInterface.OnKeyListener {
  
  final NoteSettingsPopup owner;
  
  SettingsKeyListener(NoteSettingsPopup owner) {
    this.owner = owner;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      if (event.getAction() != KeyEvent.ACTION_DOWN && owner.shareDialog.isShowing()) {
        owner.shareDialog.dismiss();
      }
      return true;
    }
    return false;
  }
}
