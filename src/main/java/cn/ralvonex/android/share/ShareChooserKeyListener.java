/*
 * Consumes every menu key event while the chooser has focus and dismisses a showing dialog on any
 * action other than down; all other keys return false.
 */
package cn.ralvonex.android.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ShareChooserKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ShareChooser owner;

    ShareChooserKeyListener(ShareChooser owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                if (owner.dialog.isShowing()) {
                    owner.dialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }
}
