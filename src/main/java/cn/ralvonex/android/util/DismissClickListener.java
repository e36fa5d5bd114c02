/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package cn.ralvonex.android.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
