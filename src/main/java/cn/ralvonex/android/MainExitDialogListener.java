package cn.ralvonex.android;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel keeps the app open with its download running.
        dialog.dismiss();
    }

}
