package cn.ralvonex.android.util;

import android.app.AlertDialog;
import android.view.WindowManager;

/**
 * Prepares a created AlertDialog before it is shown.
 */
public class AlertDialogHelper {

    /**
     * The dialog resizes above the soft keyboard, so the fields of the login dialogs stay in view
     * while typing.
     */
    public static void updateAlertDialog(AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
