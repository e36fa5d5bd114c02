/*
 * Gathers the string identifiers of menu entries into public constants. Each value is the
 * lower-case, underscore-separated form of its entry. The class carries no state or behavior, so a
 * menu type is compared by these exact texts.
 */
package cn.ralvonex.android.contentui;

/**
 * 菜单类型
 */
public class MenuType {
    public static final String MAIN = "main";
    public static final String HOME = "home";
    public static final String EXIT = "exit";
    public static final String SETTING = "setting";
    public static final String HELP = "help";
    public static final String ACCOUNT_MANAGEMENT = "account_management";
    public static final String MYTIANYA = "mytianya";
    public static final String MARKUP = "markup";
    public static final String HISTORY = "history";
    /**
     * The field name has no underscore, but its value does: "full_screen".
     */
    public static final String FULLSCREEN = "full_screen";
    public static final String DOWNLOAD = "download";
    public static final String OFFLINE = "offline";
    public static final String BLOG = "blog";
    public static final String FORUM = "forum";
    public static final String REFRESH = "refresh";
    public static final String SEARCH = "search";
    public static final String ADD_MARK = "add_mark";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String SWITCH_ACCOUNT = "switch_account";
    public static final String REPLY = "reply";
    public static final String BOOK = "book";
    public static final String BOOK_CATALOG = "book_catalog";
}
