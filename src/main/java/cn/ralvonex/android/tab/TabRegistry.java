/*
 * Holds the fixed list of tabs in display order, each with a type, a title string, a fragment
 * class and a visibility flag. It also maps a tab type to its icon drawable; getTabs hands out the
 * shared array itself, so changes made by a caller are seen by every later caller.
 */
package cn.ralvonex.android.tab;

import cn.ralvonex.android.R;
import cn.ralvonex.android.cleanmvp.view.ChannelFragment;

/**
 * tab 注册类
 */
public class TabRegistry {
    /** Tab item array */
    private static final TabItem[] TABS = {new TabItem(TabEnum.FOCUS, R.string.tab_focus, ChannelFragment.class),
            new TabItem(TabEnum.LONG, R.string.tab_long, LongTabFragment.class, false),
            new TabItem(TabEnum.MORE, R.string.tab_more, MoreTabFragment.class)};

    /**
     * 根据tab获得tab 图标
     *
     * @param tabEnum tabEnum
     * @return int
     */
    public static int getTabIcon(TabEnum tabEnum) {
        int tabResId;
        // CARE has an icon here although it has no entry in TABS.
        if (tabEnum == TabEnum.FOCUS) {
            tabResId = R.drawable.tab_icon_portal;
        } else if (tabEnum == TabEnum.CARE) {  /* 关注 */
            tabResId = R.drawable.tab_icon_attention;
        } else if (tabEnum == TabEnum.LONG) {
            tabResId = R.drawable.tab_icon_fav;
        } else if (tabEnum == TabEnum.MORE) {
            tabResId = R.drawable.tab_icon_more;
        } else {
            // Any other value, including null, falls back to the "more" icon.
            tabResId = R.drawable.tab_icon_more;
        }
        return tabResId;
    }

    /**
     * 获取Tab序列
     */
    public static TabItem[] getTabs() {
        // Returns the same array instance on every call, not a copy.
        return TABS;
    }
}
