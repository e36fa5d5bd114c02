/*
 * Holds everything one share action needs: the activity, platform, text, link, an optional local
 * image path, image URL, content and share type. It also shows the share dialog. The dialog is
 * created on the first show and reused after that, and it and its listeners read these
 * package-private fields directly. The dialog fills items when it is first created.
 */
package cn.ralvonex.android.share;

import android.app.Activity;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.sso.SharePlatformActions;

import java.util.List;

/**
 * 分享面板
 */
public class SharePanel {
    
    public SharePanel(Activity activity, SharePlatformActions platform,
            String text, String link, String imageUrl, String content, int shareType) {
        // The short constructor leaves imagePath null, so the image can come only from imageUrl.
        this(activity, platform, text, link, null, imageUrl, content, shareType);
    }

    public SharePanel(Activity activity, SharePlatformActions platform, String text,
            final String link, String imagePath, String imageUrl, String content, int shareType) {
        this.platform = platform;
        this.activity = activity;
        this.text = text;
        this.link = link;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.content = content;
        this.shareType = shareType;
    }

    private final String TAG = SharePanel.class.getSimpleName();

    final SharePlatformActions platform;
    final Activity activity;

    /**
     * This field is not final because the dialog assigns the loaded menu items here.
     */
    List<Entity> items;
    final String link;
    final String text;
    final String imageUrl;
    final String imagePath;
    final String content;
    final int shareType;
    ShareDialog dialog;

    private final String COPY_LINK_KEY = "copylink";

    public void show() {
        if (dialog == null) {
            dialog = new ShareDialog(this, activity, this);
            // The key listener is set only when the dialog is created; the reused dialog keeps it.
            dialog.setOnKeyListener(new PanelKeyListener(this));
        }
        dialog.show();
    }
}
