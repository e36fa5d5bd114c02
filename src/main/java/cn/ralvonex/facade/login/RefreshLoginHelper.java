/*
 * Re-logs the currently logged-in user with its stored credentials to renew its session data.
 * login does the work synchronously and reports success, while refreshLogin runs it on a
 * background AsyncTask and discards the result.
 */
package cn.ralvonex.facade.login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.ContextUtils;

import java.util.Date;

public class RefreshLoginHelper {

    public static void refreshLogin(Context context, Configuration configuration) {
        new RefreshLoginAsyncTask(context, configuration).execute();
    }

    /**
     * Returns false when there is no logged-in user, no network connection, an empty decrypted
     * password or empty names, or when the server reply is unsuccessful or has no data.
     */
    public static boolean login(Context context, Configuration configuration) {
        boolean success = false;
        User loginedUser = LoginUserManager.getLoginedUser(configuration);
        if (loginedUser != null) {
            if (ContextUtils.checkNetworkConnection(context)) {
                String password = CompressEncrypt.decrypthexstring(loginedUser.getPassword());
                // The mobile number is preferred as the login name; an empty one falls back to the
                // user name.
                String userName = loginedUser.getMobileNumber();
                if (TextUtils.isEmpty(userName)) {
                    userName = loginedUser.getUserName();
                }
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    ClientRecvObject clientRecvObject = UserConnector.login(context, userName,
                            password);
                    if (clientRecvObject != null && clientRecvObject.isSuccess()
                            && clientRecvObject.getClientData() != null) {
                        User user = (User) clientRecvObject.getClientData();
                        // Only the login key, activation flag, login time and cookie are copied
                        // from the reply onto the stored user. Its other fields, including the
                        // stored password, stay as they were.
                        loginedUser.setLoginKey(user.getLoginKey());
                        loginedUser.setActived(user.isActived());
                        loginedUser.setLastLoginTime(new Date());
                        loginedUser.setCookie(user.getCookie());
                        UserStoreBo userStoreBo = new UserStoreBo();
                        userStoreBo.setUser(loginedUser);
                        userStoreBo.setUserName(loginedUser.getUserName());
                        userStoreBo.setLastLoginTime(loginedUser.getLastLoginTime());
                        // The refreshed user is written back through UserDBDataManager.addUser
                        // with the same flag the other login paths pass.
                        UserDBDataManager.addUser(context, userStoreBo, true);
                        success = true;
                    }
                }
            }
        }
        return success;
    }

    private static class RefreshLoginAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * startConnect passes the application context here, so the task holds no activity.
         */
        private final Context context;
        private final Configuration configuration;

        public RefreshLoginAsyncTask(Context context, Configuration configuration) {
            this.context = context;
            this.configuration = configuration;
        }

        @Override
        protected Void doInBackground(Void... params) {
            RefreshLoginHelper.login(context, configuration);
            return null;
        }
    }

}
