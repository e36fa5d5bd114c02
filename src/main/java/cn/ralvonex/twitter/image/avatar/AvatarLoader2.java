package cn.ralvonex.twitter.image.avatar;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 用户头像：按用户id套用配置中的头像地址格式，并显示到头像视图。
 */
public class AvatarLoader2 {

    /**
     * The small avatar of a user, e.g. format ".../headerImg/%s.jpg" and id 12 give
     * ".../headerImg/12.jpg".
     */
    public static String getAvatarUrl(Context context, int userId) {
        return String.format(context.getString(R.id.tianyausersmallavatarurl_format), userId);
    }

    private static String getAvatarUrl(Context context, int userId, boolean large) {
        return large ? String.format(context.getString(R.id.tianyauseravatarurl_format), userId)
                : getAvatarUrl(context, userId);
    }

    /**
     * Shows the user's avatar, the large one when asked, and reports the load to the listener.
     */
    public static void displayAvatar(Context context, ImageView view, int userId, ImageLoadingListener listener,
            boolean large) {
        ImageLoaderHelper.getImageLoader(context).displayImage(getAvatarUrl(context, userId, large), view, listener);
    }

    public static void loadAvatar(Context context, ImageView view, int userId, boolean large) {
        ImageLoaderHelper.getImageLoader(context).displayImage(getAvatarUrl(context, userId, large), view);
    }
}
