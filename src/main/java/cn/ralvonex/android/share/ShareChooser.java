/*
 * Holds the share payload and the SharePlatformActions to use, and creates one ShareChooserDialog
 * on first use that later calls reuse. The dialog fills items when it is created, and the click
 * listener reads items, content, the image fields, targetUrl and platform from here.
 */
package cn.ralvonex.android.share;

import android.app.Activity;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.sso.SharePlatformActions;

import java.util.List;

public class ShareChooser {
    private final String tag = ShareChooser.class.getSimpleName();
    private final String copyLinkType = "copylink";
    /**
     * Null until the dialog's onCreate loads the menu; the click listener then indexes into it by
     * grid position.
     */
    List<Entity> items;
    final Activity activity;
    final String title;
    final String content;
    final String imagePath;
    final String imageUrl;
    final String targetUrl;
    ShareChooserDialog dialog;
    final SharePlatformActions platform;

    public ShareChooser(final Activity activity, final SharePlatformActions platform, final String title, final String content, final String imagePath, final String imageUrl,
            final String targetUrl, final int mode) {
        this.platform = platform;
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    public void showDialog() {
        // Created only once, so the key listener is attached once and later calls show the same
        // instance.
        if (dialog == null) {
            dialog = new ShareChooserDialog(this, activity, this);
            dialog.setOnKeyListener(new ShareChooserKeyListener(this));
        }

        dialog.show();
    }

}
