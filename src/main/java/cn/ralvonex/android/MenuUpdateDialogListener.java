/*
 * Dialog click handler that stops the download through the application context and then, if
 * MenuActivityHolder holds a menu activity, exits the app through it with exitApp(true).
 */
package cn.ralvonex.android;

import android.content.DialogInterface;

import cn.ralvonex.android.download.DownloadController;
import cn.ralvonex.android.listener.MenuActivityHolder;

class MenuUpdateDialogListener implements DialogInterface.OnClickListener {

    final MenuMainActivity activity;

    MenuUpdateDialogListener(MenuMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadController.stopDownload(activity.getApplicationContext());
        // The download is stopped even when no menu activity is registered; only the exit is
        // skipped.
        if (MenuActivityHolder.getMenuActivity() != null)
            MenuActivityHolder.getMenuActivity().exitApp(true);

    }

}
