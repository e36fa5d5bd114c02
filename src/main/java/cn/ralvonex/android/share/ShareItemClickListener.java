/*
 * Handles a tap on a share entry. It closes the dialog, then stops with a toast if the network is
 * down or the panel has no link. Otherwise it copies the link to the clipboard, or builds a
 * ShareContent for the panel's platform. The entry is looked up by grid position in panel.items,
 * the list the adapter shows. Platform sharing happens only when the platform is a
 * ShareActionsWithStats, and the image path prefers an existing local file over the image loader's
 * disk-cache file for imageUrl.
 */
package cn.ralvonex.android.share;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SharePlatformActions.PlatformEnumType;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog parent) {
        this.dialog = parent;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        // The dialog is dismissed first, so it closes whether the share goes ahead or stops at a
        // check below.
        if (dialog.panel.dialog != null) {
            dialog.panel.dialog.dismiss();
        }
        if (!UiHelper.isNetworkAvailable((Context) dialog.panel.activity)) {
            Toast.makeText(dialog.panel.activity, dialog.panel.activity.getString(R.string.notice_network_error),
                    Toast.LENGTH_LONG).show();
        } else {
            final ShareItem menuItem = (ShareItem) dialog.panel.items.get(position);
            if (dialog.panel.link == null) {
                UiHelper.showToast(dialog.panel.activity, dialog.panel.activity.getResources().getString(R.string.uilistener_share_unshare));
                return;
            }

            String link = "";
            // shareType -1 keeps the link unchanged; any other type appends a fixed parameter
            // starting with '&', so such links are expected to already contain a query string.
            if (dialog.panel.shareType == -1) {
                link = dialog.panel.link;
            } else {
                link = dialog.panel.link + "&f=daily-a";
            }
            if (menuItem.getKey().equals("copylink")) {
                //复制链接
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) dialog.panel.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(link);
                } else {
                    android.content.ClipboardManager clip =
                            (android.content.ClipboardManager) dialog.panel.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(link);
                }
                MobclickAgent.onEvent(dialog.panel.activity, "CopyLinkToShare");
                UiHelper.showToast(dialog.panel.activity, dialog.panel.activity.getResources().getString(R.string.title_menu_copy_link));
            }
            else if (!menuItem.getKey().equals("copylink") && dialog.panel.platform instanceof ShareActionsWithStats) {
                String shareImageUrl = dialog.panel.imageUrl;
                String shareImagePath = dialog.panel.imagePath;
                // An existing local imagePath wins. If it is set but the file is missing,
                // shareImagePath keeps that path unless the cache lookup below finds a readable
                // file.
                if (!TextUtils.isEmpty(dialog.panel.imagePath) && new File(dialog.panel.imagePath).exists()) {
                    shareImagePath = new File(dialog.panel.imagePath).getAbsolutePath();
                } else if (!TextUtils.isEmpty(shareImageUrl)) {
                    File imagePath = ImageLoaderHelper.getImageLoader(dialog.panel.activity).getDiskCache().get(shareImageUrl);
                    // The cached file is used only when it exists and can be read.
                    if (imagePath.exists() && imagePath.canRead()) {
                        shareImagePath = imagePath.getAbsolutePath();
                    }
                }

                ShareContent sc = null;
                // For shareType 5 the text gets a prefix from the pic_text string and the content
                // is cut to 60 characters; for example, a 100-character content keeps its first
                // 60, while 60 or fewer are kept whole.
                if (dialog.panel.shareType == 5) {
                    StringBuilder text = new StringBuilder();
                    text.append(dialog.panel.activity.getResources().getString(R.string.pic_text)).append(dialog.panel.text);
                    String content = dialog.panel.content;
                    // 分享内容最多保留60个字符
                    if (!TextUtils.isEmpty(dialog.panel.content) && dialog.panel.content.length() > 60) {
                        content = dialog.panel.content.substring(0, 60);
                    }
                    // fromValue turns the item key into the platform enum value.
                    sc = new ShareContent(PlatformEnumType.fromValue(menuItem.getKey()),
                            text.toString(), link, shareImagePath, content);
                } else {
                    sc = new ShareContent(PlatformEnumType.fromValue(menuItem.getKey()),
                            dialog.panel.text, link, shareImagePath, dialog.panel.content);
                }
                // The panel's platform carries out the share with the assembled content.
                dialog.panel.platform.share(sc);
            }
        }
    }
}
