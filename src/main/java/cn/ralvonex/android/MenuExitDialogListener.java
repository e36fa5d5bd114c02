/*
 * Dialog click handler that exits the app through whichever menu activity MenuActivityHolder holds
 * at click time, not through the activity passed to the constructor.
 */
package cn.ralvonex.android;

import android.content.DialogInterface;

import cn.ralvonex.android.listener.MenuActivityHolder;

class MenuExitDialogListener implements DialogInterface.OnClickListener {

    final MenuMainActivity activity;

    MenuExitDialogListener(MenuMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no menu activity registered in the holder, the click has no effect here.
        if (MenuActivityHolder.getMenuActivity() != null){
            MenuActivityHolder.getMenuActivity().exitApp(true);
        }

    }

}
