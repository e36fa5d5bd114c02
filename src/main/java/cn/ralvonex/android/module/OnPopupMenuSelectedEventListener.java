/*
 * Callback for popup menu choices, keyed by the int constants declared here. The constants run
 * from 0 to 19 with no gaps, and each value is distinct.
 */
package cn.ralvonex.android.module;

/**
 * 弹出菜单选择事件。
 */
public interface OnPopupMenuSelectedEventListener {

    /**
     * Implementations compare menuType against these values, so a new constant needs a value not
     * already used.
     */
    int POPMENU_MENUTYPE_LOGIN = 0;

    int POPMENU_MENUTYPE_HISTORY = 1;

    int POPMENU_MENUTYPE_ADDMARK = 2;

    int POPMENU_MENUTYPE_MARKUP = 3;

    int POPMENU_MENUTYPE_HOME = 4;

    int POPMENU_MENUTYPE_REFRESH = 5;

    int POPMENU_MENUTYPE_SETTING = 6;

    int POPMENU_MENUTYPE_EXIT = 7;

    int POPMENU_MENUTYPE_MYTIANYA = 8;

    int POPMENU_MENUTYPE_OFFLINE = 9;

    int POPMENU_MENUTYPE_BLOG = 10;

    int POPMENU_MENUTYPE_BOOK = 11;

    int POPMENU_MENUTYPE_FORUM = 12;

    int POPMENU_MENUTYPE_MAIN = 13;

    int POPMENU_MENUTYPE_ACCOUNTMANAGE = 14;

    int POPMENU_MENUTYPE_DOWNLOAD = 15;

    int POPMENU_MENUTYPE_SWITCHACCOUNT = 16;

    int POPMENU_MENUTYPE_BOOKCATALOG = 17;

    int POPMENU_MENUTYPE_REPLY = 18;

    int POPMENU_MENUTYPE_FULLSCREEN = 19;

    /***
     * 选择菜单项。
     * @param menuType 选择的菜单类型
     */
    void onPopupMenuSelected(int menuType);
}
