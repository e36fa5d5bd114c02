/*
 * Shared constant values: a default channel, a cache size cap, resource and intent key names, a
 * settings file name and a loading label.
 */
package cn.ralvonex.app.util;

public class Contants {
    /** 默认的渠道号 **/
    public static final String DEFAULT_CHANNEL = "ty";

    /** 缓存最大限制 8M **/
    public static final int CACHE_MAX_SIZE = 1024 * 1024 * 8;

    /** 资源文件中特有的字符串类型 */
    public static final String RES_TYPE_STRING = "string";

    /** Service启动时需要传递的Products标示 **/
    public static final String PRODUCT = "product";

    /** Service启动时需要传递的Vendor标示 **/
    public static final String VENDOR = "vendor";

    /** 设置信息的文件名 **/
    public static final String SETTING_FILENAME = "sdksetting.xml";

    /** 需要传递的参数名 **/
    public static final String EXTRA_DATA_PARAMS = "extra_data_params";

    /** 加载中 **/
    public static final String LOADING = "加载中";
}
