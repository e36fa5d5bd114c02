/*
 * Keeps the current logged-in user in a static in-memory reference backed by the Configuration
 * store. Setting or clearing the user writes to both. Reads check memory first and fall back to
 * the stored login name or stored user, and a user loaded from the store is cached. Every method
 * locks on the class, so the reentrant call from getLoginedUserId is fine.
 */
package cn.ralvonex.user;

import cn.ralvonex.bo.User;
import cn.ralvonex.config.Configuration;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 当前登录用户的管理器
 * 
 */
public class LoginUserManager {
    /**
     * Public and writable, so writes made outside these methods do not take the class lock.
     */
    public static AtomicReference<User> userReference = new AtomicReference<User>();

    /**
     * 保存登录用户
     * 
     * @param configuration
     * @param user 登录的用户信息
     */
    public synchronized static void setLoginUser(Configuration configuration, User user) {
        userReference.set(user);
        // Both user and configuration must be non-null here, since the user's name is read and the
        // store is written.
        configuration.setLastLoginUser(user.getUserName());// 记录最后一次登录的用户
        configuration.setLoginUser(user);
    }

    public synchronized static User getLoginedUser(Configuration configuration) {
        User user = userReference.get();
        if (user == null) {
            if (configuration == null) {// 配置已经销毁
                user = null;
            } else if (configuration.getLoginUserName() != null) {// 判断更新user
                user = configuration.getLoginUser();
                if (user != null) {
                    userReference.set(user);
                }
            }
        }
        return user;
    }

    /**
     * 获得当前登录用户的昵称
     * 
     * @return 如果获得成功,则返回昵称,否则返回null
     */
    public synchronized static String getLoginedUserName(Configuration configuration) {
        String userName;
        User user = userReference.get();
        if (user != null) {
            // 判断是否登陆
            userName = user.getUserName();
        } else {
            // Falls back to the stored name without loading or caching the user.
            userName = configuration == null ? null : configuration.getLoginUserName();
        }
        return userName;
    }

    /**
     * 获得当前登录用户的登录id
     * 
     * @return 如果获得成功,则返回登录id,否则返回0
     */
    public synchronized static int getLoginedUserId(Configuration configuration) {
        User user = getLoginedUser(configuration);
        return user == null ? 0 : user.getLoginId();
    }

    /**
     * 判断是否登陆
     * 
     * @return true 已经登陆， false 没有登陆
     */
    public synchronized static boolean isLogined(Configuration configuration) {
        boolean result;
        if (userReference.get() == null) {
            if (configuration == null) {// 配置已经销毁
                result = false;
            } else {
                // Decided from the stored name alone, without loading the user, so this can be
                // true while getLoginedUser returns null.
                result = configuration.getLoginUserName() != null;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 清除当前登录用户
     */
    public synchronized static void logout(Configuration configuration) {
        // Only the in-memory user and the stored user are cleared; the last-login name written by
        // setLoginUser stays.
        userReference.set(null);
        configuration.setLoginUser(null);// 清除掉之前登录的用户
    }
}
