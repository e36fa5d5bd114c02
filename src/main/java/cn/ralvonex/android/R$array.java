/*
 * Maps each array name to its own int constant; nothing here runs. The 24 values climb by one in
 * declaration order from 2131230720 to 2131230743, whatever the names are. Declaration order is
 * not alphabetical at the start, because fontsize_values_preference and care_manager_tab_values
 * come first. As static final ints with constant initializers, the values are copied into reading
 * classes when those classes compile.
 */
package cn.ralvonex.android;

/**
 * app数组资源
 */
public final class R$array {
    /**
     * 字体大小对应的值
     */
    public static final int fontsize_values_preference = 2131230720;

    /**
     * Declared second and out of name order, this field still takes the next value: 2131230720 + 1
     * = 2131230721.
     */
    public static final int care_manager_tab_values = 2131230721;

    /**
     * This field holds 2131230722. Values follow position, not name, so fontsize_preference, which
     * sorts after this field, holds 2131230726, while fontsize_values_preference, declared first,
     * holds 2131230720.
     */
    public static final int default_twitter_topicurl_prefix_array = 2131230722;

    /**
     * 下载管理
     */
    public static final int deletedownloaditems = 2131230723;

    /**
     * 历史记录
     */
    public static final int deletehistoryitems = 2131230724;

    /**
     * deletemarkitems takes 2131230725, one above deletehistoryitems, so the run stays free of
     * gaps.
     */
    public static final int deletemarkitems = 2131230725;

    /**
     * 论坛讨论区字体大小设置
     */
    public static final int fontsize_preference = 2131230726;

    /**
     * 论坛讨论区域
     */
    public static final int forum = 2131230727;

    /**
     * 论坛讨区域的对应的值
     */
    public static final int forum_values = 2131230728;

    /**
     * 论坛频道
     */
    public static final int forumchannel = 2131230729;

    /**
     * 论坛频道对应的值
     */
    public static final int forumchannel_values = 2131230730;

    /**
     * 下载频道
     */
    public static final int history_download_channel = 2131230731;

    /**
     * 下载频道对应的值
     */
    public static final int history_download_values = 2131230732;

    /**
     * 论坛帖子排序规则
     */
    public static final int home_sort_type = 2131230733;

    /**
     * 论坛主页标墙页的数据
     */
    public static final int hos_channel_viewpage_arrays = 2131230734;

    /**
     * 热帖列表的弹出菜单
     */
    public static final int hot_channel_menu_items = 2131230735;

    /**
     * 长微博频道
     */
    public static final int long_note_channel = 2131230736;

    /**
     * 长微博的值
     */
    public static final int long_note_channel_values = 2131230737;

    /**
     * 格子频道
     */
    public static final int modulechannel = 2131230738;

    /**
     * 格子频道的值
     */
    public static final int modulechannel_values = 2131230739;

    /**
     * 多张图片选择的对应的值
     */
    public static final int pictureitems = 2131230740;

    /**
     * 图片对应的值 + 我的相册
     */
    public static final int pictureitemswithmyalbum = 2131230741;

    /**
     * 图片对应的值+预览
     */
    public static final int pictureitemswithpreview = 2131230742;

    /**
     * 天涯星座对应的数组
     */
    public static final int zodiac = 2131230743;
}
