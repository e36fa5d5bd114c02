package cn.ralvonex.android;

import android.content.DialogInterface;

class MenuExitDialogListener implements DialogInterface.OnClickListener {

    final MenuMainActivity activity;

    MenuExitDialogListener(MenuMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel button of the exit confirm: the app stays, the download goes on.
        dialog.dismiss();

    }

}
