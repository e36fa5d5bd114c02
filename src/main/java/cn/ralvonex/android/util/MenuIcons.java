/*
 * Holds drawable ids for tab menu icons in normal and selected variants and applies them to a menu
 * item by item, by position.
 */
package cn.ralvonex.android.util;

import android.view.Menu;

import cn.ralvonex.android.R;

public class MenuIcons {
    private static int[] tabIcons = new int[]{R.drawable.ic_action_browser, R.drawable.ic_action_network, R.drawable.ic_action_conversation, R.drawable.ic_action_reply, R.drawable.ic_action_favor, R.drawable.ic_action_more};
    private static int[] tabIconsSelected = new int[]{R.drawable.ic_action_browser_selected, R.drawable.ic_action_network_selected, R.drawable.ic_action_conversation_selected, R.drawable.ic_action_reply_selected, R.drawable.ic_action_favor_selected, R.drawable.ic_action_more_selected};

    private static int[] compactTabIcons = new int[]{R.drawable.ic_action_browser, R.drawable.ic_action_network, R.drawable.ic_action_reply, R.drawable.ic_action_favor, R.drawable.ic_action_more};
    private static int[] compactTabIconsSelected = new int[]{R.drawable.ic_action_browser_selected, R.drawable.ic_action_network_selected, R.drawable.ic_action_reply_selected, R.drawable.ic_action_favor_selected, R.drawable.ic_action_more_selected};

    public static boolean isCompactMenu(Menu menu) {
        // A menu counts as compact when it has exactly as many items as the compact icon array,
        // which is five.
        return menu.size() == compactTabIcons.length;
    }

    public static void setMenuIcons(Menu menu, boolean selected) {
        // Only the compact arrays are read, with item i taking entry i. A menu with more than five
        // items therefore throws ArrayIndexOutOfBoundsException. The selected flag picks the
        // highlighted variant for every item at once.
        if (selected) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setIcon(compactTabIconsSelected[i]);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setIcon(compactTabIcons[i]);
            }
        }
    }
}
