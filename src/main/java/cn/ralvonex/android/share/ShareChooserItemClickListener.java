/*
 * Handles a tap on a share item. It closes the chooser, stops on no network or null content, picks
 * the best local image path, and hands a ShareContent built from the item's key to the chooser's
 * platform.
 */
package cn.ralvonex.android.share;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SharePlatformActions.PlatformEnumType;
import cn.ralvonex.util.UiHelper;

import java.io.File;

class ShareChooserItemClickListener implements AdapterView.OnItemClickListener {
    final ShareChooserDialog dialog;

    ShareChooserItemClickListener(ShareChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {

        // Dismisses first, so the chooser closes even when the share is refused for lack of
        // network or content.
        if (dialog.owner.dialog != null) {
            dialog.owner.dialog.dismiss();
        }
        if (!UiHelper.isNetworkAvailable(dialog.owner.activity)) {
            Toast.makeText(dialog.owner.activity, dialog.owner.activity.getString(R.string.msg_nonetwork), Toast.LENGTH_LONG).show();
            return;
        }

        ShareItem shareItem = (ShareItem) dialog.owner.items.get(positon);
        // Only null content is refused, with the default-content toast; an empty string still goes
        // on to share.
        if (dialog.owner.content == null) {
            UiHelper.showToast(dialog.owner.activity, dialog.owner.activity.getResources().getString(R.string.share_default_context));
        } else {
            String shareContent = dialog.owner.content;
            // Only a ShareActionsPlain platform continues; any other type returns without sharing
            // and without a message.
            if (!(dialog.owner.platform instanceof ShareActionsPlain)) {
                return;
            }
            String imageUrl = dialog.owner.imageUrl;
            String imagePath = dialog.owner.imagePath;
            // Image choice in order: an existing local imagePath, made absolute; else the
            // disk-cache file for imageUrl if it exists and is readable; else the original
            // imagePath unchanged, even if empty.
            if (!TextUtils.isEmpty(dialog.owner.imagePath) && new File(dialog.owner.imagePath).exists()) {
                imagePath = new File(dialog.owner.imagePath).getAbsolutePath();
            } else {
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Use the cached copy of the remote image if one is readable
                    File file = ImageLoaderHelper.getImageLoader(dialog.owner.activity).getDiskCache().get(imageUrl);
                    if (file.exists() && file.canRead()) {
                        imagePath = file.getAbsolutePath();
                    }
                }
            }
            // The item's key is mapped to a platform type; title, content, the chosen image path
            // and targetUrl are passed, and imageUrl itself is not.
            ShareContent item = new ShareContent(PlatformEnumType.fromValue(shareItem.getKey()), dialog.owner.title, shareContent, imagePath, dialog.owner.targetUrl);
            (dialog.owner.platform).share(item);
        }
    }

}
