package cn.ralvonex.config;

/**
 * 参数改变的消息接口。
 */
public interface ConfigurationChangeListener {
    /**
     * 某个参数的改变。
     * 
     * @param key 配置项关键字。
     */
    void onConfigurationChanged(String key);
}
