/*
 * Click handler for the share dialog's cancel text; it dismisses the panel's dialog, reached
 * through the dialog's panel reference, when one exists.
 */
package cn.ralvonex.android.share;

import android.view.View;

class PanelCancelListener implements View.OnClickListener {

    final ShareDialog dialog;

    PanelCancelListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.panel.dialog != null) {
            dialog.panel.dialog.dismiss();
        }
    }

}
