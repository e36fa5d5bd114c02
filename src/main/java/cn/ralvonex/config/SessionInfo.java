/*
 * Contract for session state: user, account, access token, level, auto-login flag, name, domain
 * and a logged-in check.
 */
package cn.ralvonex.config;

import cn.ralvonex.bo.User;

public interface SessionInfo {
    String getName();

    void setUser(User user);

    boolean isLoggedIn();

    void setAutoLogin(boolean autoLogin);

    void setLevel(int level);

    int getLevel();

    User getUser();

    String getDomain();

    void setAccount(String account);

    void setAccessToken(String token);
}
