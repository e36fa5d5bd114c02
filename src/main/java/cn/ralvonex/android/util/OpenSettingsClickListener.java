/*
 * Dialog button handler that opens the system app-details screen for the download provider, using
 * the Context captured at construction.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.DialogInterface;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final Context context;

    OpenSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PackageUtils.openDownloadManagerSettings(context);
    }
}
