/*
 * Shared String keys for notification and broadcast extras, plus one count limit.
 */
package cn.ralvonex.android.util;

public class Constants {

    // 通知 内容常量
    public static final String CONTANT_USERNAME = "contant_username";
    public static final String CONTANT_PAGEINDEX = "contant_pageIndex";
    public static final String CONTANT_WEBVIEW_URL = "webview_url";
    public static final String CONTANT_WEBVIEW_TYPE = "webview_type";
    public static final String CONTANT_VERSION = "contant_version";
    public static final String CONTANT_SILENT = "contant_silent";
    public static final String CONTANT_DATA = "contant_data";
    public static final String NOTEPICTUREVIEW_DATA = "pictureview_data";

    // service广播参数常量
    public static final String CONSTANT_WEBVIEW_URL = "constant_webview_url";
    public static final String CONSTANT_WEBVIEW_TYPE = "constant_webview_type";
    public static final String CONSTANT_PUSHDATA = "constant_pushdata";
    public static final String CONSTANT_SECRETBBS = "constant_secretbbs_flag";
    public static final String CONSTANT_LIABA = "constant_laiba_flag";
    /**
     * Has the same value as CONTANT_DATA, so the two keys address the same extra.
     */
    public static final String CONSTANT_DATA = "contant_data";
    public static final String CONSTANT_NOTE = "constant_note";

    public static final String CONSTANT_MAXCOUNT = "constant_max_count";

    public static final String FORUM_REPLY_NOTE = "forum_reply_note";

    public static final int MAX_MOVE_COUNT = 10;

}
