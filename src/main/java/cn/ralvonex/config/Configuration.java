package cn.ralvonex.config;

import cn.ralvonex.bo.User;

/**
 * 系统配置接口，负责保存和供其他组件调用的信息。
 */
public interface Configuration {
    /**
     * Paired with setCurrentVersionCode. This interface gives the stored int no meaning beyond
     * holding the last value set.
     */
    int getCurrentVersionCode();

    void setCurrentVersionCode(int currentVersionCode);

    /**
     * 得到当前登录用户名。
     * 
     * @return
     */
    String getLoginUserName();

    /**
     * 得到当前登录用户信息。
     * 
     * @return
     */
    User getLoginUser();

    /**
     * 设置登录用户信息。
     * 
     * @param loginUser 用户信息
     */
    void setLoginUser(User loginUser);

    /**
     * 获得上次登录用户的登录方式
     * 
     * @return
     */
    String getLastLoginUser();

    /**
     * 设置上次登录用户，保存登录方式
     * 
     * @param loginMode
     */
    void setLastLoginUser(String loginMode);

    /**
     * 找出上一次的每日自动登录文本
     * 
     * @return
     */
    String getDailyAutoLoginText();

    /**
     * 设置每日自动登录文本
     * 
     * @param text
     */
    void setDailyAutoLoginText(String text);

    /**
     * 获取是否是应用程序安装后第一次运行
     * 
     * @return
     */
    boolean isApplicationFirstRun();

    /**
     * 设置是否是应用程序安装后第一次运行
     * 
     * @param isFirstRun
     */
    void setApplicationFirstRun(boolean isFirstRun);

}
