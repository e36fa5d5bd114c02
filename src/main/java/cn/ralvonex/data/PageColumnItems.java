/*
 * Names the columns of the paging table. BaseColumns adds _ID, and the private constructor leaves
 * the class as a holder of constants only.
 */
package cn.ralvonex.data;

import android.provider.BaseColumns;

/**
 * 分页数据表列名
 */
public class PageColumnItems implements BaseColumns {
    public static final String TYPE = "TYPE";
    public static final String URL = "URL";
    public static final String EXURL = "EXURL";
    public static final String CATEGORYID = "CATEGORYID";
    public static final String NOTEID = "NOTEID";
    public static final String NOTEPAGELIST = "NOTEPAGELIST";
    public static final String ISOWNERVIEW = "ISOWNERVIEW";
    public static final String PAGEINDEX = "PAGEINDEX";
    public static final String PAGECOUNT = "PAGECOUNT";
    public static final String SERVERPAGEINDEX = "SERVERPAGEINDEX";
    public static final String SERVERPAGECOUNT = "SERVERPAGECOUNT";
    public static final String STEPINDEX = "STEPINDEX";

    /**
     * Blocks instantiation, so the constants are only read statically.
     */
    private PageColumnItems() {
    }
}
