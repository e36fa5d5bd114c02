/*
 * Names the columns of the offline download tables as constants, and OfflineDataBaseHelper uses
 * these same strings when it builds its schema. Implementing BaseColumns adds _ID and _COUNT, and
 * _ID matches the _id primary key of both tables. STOPFLAG, FILE_INDEX, SDOFFLINEID and
 * LAST_UPDATETIME appear only in the download table of the non-SD database.
 */
package cn.ralvonex.offline;

import android.provider.BaseColumns;

/**
 * 离线数据库字段类
 */

public class OfflineColumnItems implements BaseColumns {

    /**
     * FILE_INDEX:文件的索引
     */
    public static final String FILE_INDEX = "FILE_INDEX";
    /**
     * 文件版本号
     */
    public static final String FILEVERSION = "FILEVERSION";
    /**
     * 是否有停止标志
     */
    public static final String STOPFLAG = "STOPFLAG";
    /**
     * 最后更新时间
     */
    public static final String LAST_UPDATETIME = "LAST_UPDATETIME";
    /**
     * SDOFFLINEID:离线数据移到SD中的ID
     */
    public static final String SDOFFLINEID = "SDOFFLINEID";
    /**
     * TIME_STAMP:条目创建时间
     */
    public static final String TIME_STAMP = "TIME_STAMP";
    /**
     * 用户ID
     */
    public static final String USERID = "USERID";
    /**
     * 离线类型
     */
    public static final String TYPE = "TYPE";
    /**
     * 文章的URL
     */
    public static final String URL = "URL";
    /**
     * 帖子ID
     */
    public static final String NOTEID = "NOTEID";
    /**
     * 文章分类ID
     */
    public static final String CATEGORYID = "CATEGORYID";
    /**
     * 文章标题
     */
    public static final String TITLE = "TITLE";
    /**
     * 作者的ID
     */
    public static final String WRITERID = "WRITERID";
    /**
     * 作者的昵称
     */
    public static final String WRITER = "WRITER";
    /**
     * 文章分类名字
     */
    public static final String CATEGORYNAME = "CATEGORYNAME";
    /**
     * 文章的页号
     */
    public static final String PAGEINDEX = "PAGEINDEX";
    /**
     * 文章的总页数
     */
    public static final String PAGECOUNT = "PAGECOUNT";
    /**
     * 附件数据，转换为数据字节流，存储在数据库中
     */
    public static final String ATTACHDATA = "ATTACHDATA";
    /**
     * 下载状态
     */
    public static final String DOWNLOADSTATE = "DOWNLOADSTATE";
    /**
     * 文章显示在哪个图书上
     */
    public static final String BOOKCHAPTERID = "BOOKCHAPTERID";
    /**
     * 下载标志
     */
    public static final String DOWNLOADFLAG = "DOWNLOADFLAG";

    /**
     * Protected, so the constants holder cannot be instantiated from outside its package but can
     * still be subclassed.
     */
    protected OfflineColumnItems() {

    }

}
