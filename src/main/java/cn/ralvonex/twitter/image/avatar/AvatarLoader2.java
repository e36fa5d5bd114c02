package cn.ralvonex.twitter.image.avatar;

import android.content.Context;

import cn.ralvonex.android.R;

/**
 * 用户头像地址：按用户id套用配置中的头像地址格式。
 */
public class AvatarLoader2 {

    /**
     * The small avatar of a user, e.g. format ".../headerImg/%s.jpg" and id 12 give
     * ".../headerImg/12.jpg".
     */
    public static String getAvatarUrl(Context context, int userId) {
        return String.format(context.getString(R.id.tianyausersmallavatarurl_format), userId);
    }
}
