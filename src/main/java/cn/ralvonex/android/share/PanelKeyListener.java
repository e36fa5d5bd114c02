/*
 * Key listener attached to the share dialog that closes it on the menu key and consumes every
 * menu-key event, so the key does not reach the activity while the dialog has focus.
 */
package cn.ralvonex.android.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PanelKeyListener implements DialogInterface.OnKeyListener {

    final SharePanel panel;

    PanelKeyListener(SharePanel eventContext) {
        panel = eventContext;
    }

    /**
     * 菜单键抬起时关闭分享面板，菜单键事件都被消费
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Any action other than DOWN, normally ACTION_UP, closes the dialog, so one press
            // closes it once.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                if (panel.dialog.isShowing()) {
                    panel.dialog.dismiss();
                }
            }
            isConsume = true;
        }
        return isConsume;

    }
}
