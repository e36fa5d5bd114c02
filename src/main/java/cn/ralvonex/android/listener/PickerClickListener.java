/*
 * Forwards a tap on the avatar choice dialog to its AvatarPicker, closing the dialog before the
 * chosen item is handled.
 */
package cn.ralvonex.android.listener;

import android.content.DialogInterface;

/**
 * 头像选择监听
 */
class PickerClickListener implements android.content.DialogInterface.OnClickListener {
    final AvatarPicker owner;

    PickerClickListener(AvatarPicker picker) {
        super();
        owner = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.handleOption(which);
    }

}
