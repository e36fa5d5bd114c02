/*
 * Holds only string key constants used when an Activity saves and restores its state. A value can
 * be read back only under the same key it was written with.
 */
package cn.ralvonex.android.util;

/**
 * Activity重建相关数据.
 *
 */
public class InstanceState {

    /**
     * 数据，通常是一个List,用来保存列表.
     */
    public static final String DATA = "instance_state_data";
    /**
     * 数据
     */
    public static final String DATA1 = "instance_state_data1";
    /**
     * 数据
     */
    public static final String DATA2 = "instance_state_data2";
    /**
     * 图片数据
     */
    public static final String PIC_DATA = "instance_pic_data";
    /**
     * 状态.
     */
    public static final String STATE = "instance_state";
    /**
     * 状态.
     */
    public static final String STATE1 = "instance_state1";
    /**
     * 页面索引，逻辑索引.
     */
    public static final String PAGE_INDEX = "instance_state_pageindex";
    /**
     * 页的个数，查询条数.
     */
    public static final String PAGE_NUM = "instance_state_page_num";
    /**
     * 总的页数.
     */
    public static final String PAGE_COUNT = "instance_state_page_count";
    /**
     * 下一页页码，非逻辑页码.
     */
    public static final String PAGE_NEXT = "instance_state_page_next";

    /**
     * Keys for the current search text and search type, saved alongside the list data.
     */
    public static final String SEARCH_KEY = "instance_state_search_key";

    public static final String SEARCH_TYPE = "instance_state_search_type";
    
    /**
     * The value is spelled listview_loaction as it stands. Saved state is found only with this
     * exact spelling.
     */
    public static final String LISTVIEW_LOCATION = "listview_loaction";

}
