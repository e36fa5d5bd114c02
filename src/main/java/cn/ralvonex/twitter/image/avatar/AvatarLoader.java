/*
 * Shows a user's small avatar: the URL comes from AvatarLoader2.getAvatarUrl, and the ImageLoader
 * fetched once at construction does the loading.
 */
package cn.ralvonex.twitter.image.avatar;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载用户头像：按用户id取头像地址，交给图片加载器显示。
 */
public class AvatarLoader {
    private final Context context;
    private final ImageLoader imageLoader;

    public AvatarLoader(Context context) {
        this.context = context;
        // The loader is fetched once and reused for every loadAvatar call; the context is kept for
        // formatting each URL.
        this.imageLoader = ImageLoaderHelper.getImageLoader(context);
    }

    /**
     * The view keeps what it shows until the avatar has loaded.
     */
    public void loadAvatar(ImageView view, int userId) {
        imageLoader.displayImage(AvatarLoader2.getAvatarUrl(context, userId), view);
    }
}
