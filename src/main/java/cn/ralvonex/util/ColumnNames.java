package cn.ralvonex.util;

/**
 * 定义数据库字段关键字
 */
public class ColumnNames {

    /**
     * 常用的ID查询列信息
     */
    public static final String[] ID_PROJECTION = new String[]{
            "_id",
    };
}
