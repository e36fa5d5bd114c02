/*
 * Logs the current session user in again with the saved credentials. On success it copies the new
 * login key, activation flag and cookie onto that user, stamps the login time and saves the user
 * to UserStorage. It returns false when there is no user, no network, no usable login name or
 * password, or the login fails.
 */
package cn.ralvonex.facade.login;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.SerializationUtils;
import cn.ralvonex.util.UiHelper;

import java.util.Date;

/**
 * 用户自动刷新
 */
public class UserRefresher {
    public static boolean refreshUser(Context context, SessionInfo store) {
        User user = UserSession.loadUser(store);
        if (user == null)
            return false;
        if (!UiHelper.isNetworkAvailable(context))
            return false;
        String passwd = SerializationUtils.decryptWithNativeKey(user.getPassword());
        // The mobile number is preferred as the login name; for example, an empty mobile number
        // falls back to the user name.
        String needLoginName = user.getMobileNumber();
		if(TextUtils.isEmpty(needLoginName))
			needLoginName = user.getUserName();
        if (TextUtils.isEmpty(needLoginName) || TextUtils.isEmpty(passwd))
            return false;
        // 登陆
        ApiResult result = LoginService.loginWithUser(context, needLoginName, passwd, user);
        if (null != result && result.isSuccess()) {
            User u = (User) result.getData();
            if (null != u) {
                // user is the instance UserSession keeps in memory, so these setters also update
                // the in-memory session user; its other fields are kept.
                user.setLoginKey(u.getLoginKey());
                user.setActived(u.isActived());
                user.setLastLoginTime(new Date());
                user.setCookie(u.getCookie());
                UserStoreBo boUser = new UserStoreBo();
                boUser.setUser(user);
                boUser.setUserName(user.getUserName());
                boUser.setLastLoginTime(user.getLastLoginTime());
                UserStorage.saveUserStore(context, boUser, true);
                return true;
            }
        }
        return false;
    }
}
