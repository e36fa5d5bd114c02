/*
 * Dialog click handler that, whichever button is pressed, calls exit(true) on the main activity it
 * was built with.
 */
package cn.ralvonex.android;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exit(true);
    }

}
