/*
 * Handles a tap on an item of a ShareGridDialog's grid, reading all state through owner.owner, the
 * object behind that dialog. It first dismisses the share dialog, and stops with a toast when
 * offline. It then dispatches on the tapped MoreMenuItem's key: share to a platform, copy the
 * link, toggle the mark state, open options, toggle the display dialog or reload. Every tap that
 * passes the network check ends by reporting a NoteContentFeatureButtonClick analytics event with
 * the chosen label.
 */
package cn.ralvonex.android.note;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.android.share.MoreMenuItem;
import cn.ralvonex.android.share.ShareActionsWithStats;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SharePlatformActions;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

class NoteMoreMenuListener implements AdapterView.OnItemClickListener {
    final ShareGridDialog owner;

    NoteMoreMenuListener(ShareGridDialog shareGridDialog) {
        this.owner = shareGridDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The dialog is dismissed first, so it closes even when the network check below stops the
        // tap.
        if (owner.owner.shareDialog != null) {
            owner.owner.shareDialog.dismiss();
        }
        if (!UiHelper.isNetworkAvailable(owner.owner.activity)) {
            Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.neterror), Toast.LENGTH_LONG).show();
            return;
        }

        String event = null;
        HashMap<String, String> map = new HashMap<String, String>();
        // index is the clicked adapter position and must be valid for shareItems, whose entries
        // are cast to MoreMenuItem.
        MoreMenuItem item = (MoreMenuItem) owner.owner.shareItems.get(index);
        // With no share URL only a toast is shown and event stays null; the analytics call at the
        // end still runs with that null label.
        if (owner.owner.shareUrl == null) {
            UiHelper.showToast(owner.owner.activity, owner.owner.activity.getResources().getString(R.string.check_link));
        } else {
            // The "&f=daily-a" suffix is appended to every link that is shared or copied.
            String url = owner.owner.shareUrl + "&f=daily-a";
            SharePlatformActions action = new ShareActionsWithStats(owner.owner.activity);
            // Platform keys are the ones isShareTarget accepts; the instanceof test always holds
            // for the action built just above.
            if (owner.owner.isShareTarget(item.getKey()) && (action instanceof ShareActionsWithStats)) {
                // share, first check icon url
                String iconUrl = owner.owner.authorName;
                String iconLocalPath = owner.owner.extraText;
                Logger.debug(owner.owner.tag, "zzzz moreMenuItem.getKey() =" + item.getKey());

                // Analytics label for each platform key; any other share key leaves event null.
                if ("wxmoment".equals(item.getKey())) {
                    event = "底部更多对话框-分享-朋友圈";
                } else if ("wxchat".equals(item.getKey())) {
                    event = "底部更多对话框-分享-微信";
                } else if ("qq".equals(item.getKey())) {
                    event = "底部更多对话框-分享-QQ";
                } else if ("qzone".equals(item.getKey())) {
                    event = "底部更多对话框-分享-QQ空间";
                } else if ("sinaweibo".equals(item.getKey())) {
                    event = "底部更多对话框-分享-新浪微博";
                }

                // 使用本地文件
                if (!TextUtils.isEmpty(owner.owner.extraText) && new File(owner.owner.extraText).exists()) {
                    iconLocalPath = new File(owner.owner.extraText).getAbsolutePath();
                } else if (!TextUtils.isEmpty(iconUrl)) {
                    File cachedFile = ImageLoaderHelper.getImageLoader(owner.owner.activity).getDiskCache().get(iconUrl);
                    if (cachedFile.exists() && cachedFile.canRead()) {
                        iconLocalPath = cachedFile.getAbsolutePath();
                    }
                }

                ShareContent shareContent;
                // sourceType 5 puts share_weixin_title_prefix in front of the title and cuts
                // noteUrl to its first 60 characters, so a 75-character value keeps characters 0
                // to 59.
                if (owner.owner.sourceType == 5) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(owner.owner.activity.getResources().getString(R.string.share_weixin_title_prefix)).append(owner.owner.title);
                    String noteUrl = owner.owner.noteUrl;
                    if (!TextUtils.isEmpty(noteUrl) && noteUrl.length() > 60) {
                        noteUrl = noteUrl.substring(0, 60);
                    }
                    shareContent = new ShareContent(SharePlatformActions.PlatformEnumType.fromValue(item.getKey()), sb.toString(), url, iconLocalPath, noteUrl);
                } else {
                    shareContent = new ShareContent(SharePlatformActions.PlatformEnumType.fromValue(item.getKey()), owner.owner.title, url, iconLocalPath, owner.owner.noteUrl);
                }
                action.share(shareContent);
            } else if (item.getKey().equals("copylink")) {
                // API levels below 11 only have android.text.ClipboardManager; both branches copy
                // the same url.
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager clip = (android.text.ClipboardManager) owner.owner.activity.getSystemService(owner.owner.activity.CLIPBOARD_SERVICE);
                    clip.setText(url);
                } else {
                    android.content.ClipboardManager clip = (android.content.ClipboardManager) owner.owner.activity.getSystemService(owner.owner.activity.CLIPBOARD_SERVICE);
                    clip.setText(url);
                }
                UiHelper.showToast(owner.owner.activity, owner.owner.activity.getResources().getString(R.string.sharetoast));
                event = "底部更多对话框-分享-复制链接";
            } else if (item.getKey().equals("mark")) {
                // The mark item follows nightMode. When it is false, the code calls
                // onNightModeToggled(true) and selects this grid position. Otherwise it calls
                // onNightModeToggled(false) and clears the selection. notifyDataSetChanged then
                // redraws the grid.
                if (!owner.owner.nightMode) {
                    owner.owner.callback.onNightModeToggled(true);
                    owner.owner.shareAdapter.setSelectedPosition(index);
                    owner.owner.shareAdapter.notifyDataSetChanged();
                    event = "底部更多对话框-收藏";
                } else {
                    owner.owner.callback.onNightModeToggled(false);
                    owner.owner.shareAdapter.clearSelection();
                    owner.owner.shareAdapter.notifyDataSetChanged();
                    event = "底部更多对话框-取消收藏";
                }
            } else if (item.getKey().equals("download")) {
                owner.owner.callback.onOptionsOpened();
                event = "底部更多对话框-下载";
            } else if (item.getKey().equals("display_settings")) {
                owner.owner.toggleDialog();
                event = "底部更多对话框-显示设置";
            } else if (item.getKey().equals("refresh")) {
                owner.owner.callback.onReload();
                event = "底部更多对话框-刷新";
            }
        }
        // event is null for any key not matched above.
        map.put("FeatureButtonName", event);
        MobclickAgent.onEvent(owner.owner.activity, "NoteContentFeatureButtonClick", map);

    }
}
