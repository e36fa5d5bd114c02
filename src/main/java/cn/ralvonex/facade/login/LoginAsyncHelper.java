/*
 * Runs one login attempt as an AsyncTask: an optional cancelable progress dialog on the main
 * thread, then the network login and local persistence on the worker thread, then result callbacks
 * back on the main thread. The credential constructor takes a typed user name, password and
 * picture-code pair. The user-based constructors decrypt a stored user's password and remember
 * that user for mobile-number carry-over and failure callbacks. On success the user becomes the
 * logged-in main account and today is recorded for daily auto-login; on failure the listener may
 * handle the error or let a generic message be shown.
 */
package cn.ralvonex.facade.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.facade.R;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.DateUtils;

import java.util.Date;

public class LoginAsyncHelper extends AsyncTask<Void, User, ClientRecvObject> {

    private final Activity activity;
    private final Configuration configuration;
    private ProgressDialog progressDialog;
    private final boolean showProgress;
    private final LoginAysncCallBackListener loginAysncCallBackListener;
    private final String username;
    private final String password;
    private final User mPreLoginedUser;

    /**
     * 当有验证码的情况
     */
    private String picCode;
    /**
     * Picture code and its key are sent with the login; only the credential constructor sets them,
     * and the user-based ones leave both null.
     */
    private String key;

    public LoginAsyncHelper(Activity activity, Configuration configuration, String username,
            String password, String picCode, String key,
            LoginAysncCallBackListener loginAysncCallBackListener) {
        this.activity = activity;
        this.configuration = configuration;
        // There is no previous user here, so the mobile-number carry-over never applies and
        // failure callbacks receive null.
        this.mPreLoginedUser = null;
        this.username = username;
        this.password = password;
        this.showProgress = true;
        this.picCode = picCode;
        this.key = key;
        this.loginAysncCallBackListener = loginAysncCallBackListener;
    }

    public LoginAsyncHelper(Activity activity, Configuration configuration, User loginedUser,
            LoginAysncCallBackListener loginAysncCallBackListener) {
        this(activity, configuration, loginedUser, loginAysncCallBackListener, true);
    }

    public LoginAsyncHelper(Activity activity, Configuration configuration, User loginedUser,
            LoginAysncCallBackListener loginAysncCallBackListener, boolean showProgress) {
        this.activity = activity;
        this.configuration = configuration;
        this.mPreLoginedUser = loginedUser;
        this.username = loginedUser.getUserName();
        this.loginAysncCallBackListener = loginAysncCallBackListener;
        // The stored password is passed through decrypthexstring before being sent.
        this.password = CompressEncrypt.decrypthexstring(loginedUser.getPassword());
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress && activity != null) {
            // Dialog errors are caught so a failure to show it cannot stop the login;
            // progressDialog then stays null and onPostExecute skips dismissing it.
            try {
                String infoText = activity.getString(R.string.logining);
                progressDialog = ProgressDialog.show(activity, "", infoText, true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(onCancelListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Dismisses only if cancel(true) succeeds. A cancelled AsyncTask skips onPostExecute,
            // so in that case this is where the dialog closes.
            if (LoginAsyncHelper.this.cancel(true)) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected ClientRecvObject doInBackground(Void... params) {
        ClientRecvObject clientRecvObject = UserConnector.login(activity, username, password, picCode,
                key);
        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            User user = (User) clientRecvObject.getClientData();
            if (user != null) {
                // Called on the worker thread with the server's user before its login time, user
                // type and mobile number are set.
                if (this.loginAysncCallBackListener != null) {
                    this.loginAysncCallBackListener.onLoginAsyncProcessing(user);
                }
                user.setLastLoginTime(new Date());
                user.setUserType(User.USER_NOSSO_TYPE);
                // A server user with an empty mobile number inherits the previous user's when that
                // one is not empty.
                if (TextUtils.isEmpty(user.getMobileNumber()) && mPreLoginedUser != null
                        && !TextUtils.isEmpty(mPreLoginedUser.getMobileNumber())) {
                    user.setMobileNumber(mPreLoginedUser.getMobileNumber());
                }
                LoginUserManager.setLoginUser(configuration, user);
                UserStoreBo userStoreBo = new UserStoreBo();
                userStoreBo.setUserName(user.getUserName());
                userStoreBo.setUser(user);
                userStoreBo.setLastLoginTime(user.getLastLoginTime());
                UserDBDataManager.addUser(activity, userStoreBo, true);
                // The record is saved first, then marked as the main account; both calls use the
                // same record.
                UserDBDataManager.changeMainAccount(activity, userStoreBo);
                // 设置每日自动登录
                String today = DateUtils.getDayValue();
                configuration.setDailyAutoLoginText(today);
            }
        } else {
            // Also reached when clientRecvObject is null. A successful response with a null user
            // reaches neither this nor any other background callback.
            if (this.loginAysncCallBackListener != null) {
                this.loginAysncCallBackListener.onLoginFailedExcutedBg(clientRecvObject, mPreLoginedUser);
            }
        }
        return clientRecvObject;
    }

    @Override
    protected void onPostExecute(ClientRecvObject clientRecvObject) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            User user = (User) clientRecvObject.getClientData();
            // A successful response with a null user produces no callback and no message.
            if (user != null && loginAysncCallBackListener != null) {
                loginAysncCallBackListener.onLoginSuccessed(user);
            }
        } else {
            boolean flag = false;
            if (loginAysncCallBackListener != null) {
                // Returning true means the listener handled the failure, which suppresses the
                // default error message; with no listener the message is always shown.
                flag = loginAysncCallBackListener.onLoginFailed(clientRecvObject, mPreLoginedUser);
            }
            if (!flag) {
                ClientMessageUtils.showErrorMessage(activity, clientRecvObject);
            }
        }
    }

    public interface LoginAysncCallBackListener {

        public boolean onLoginFailed(ClientRecvObject clientRecvObject, User currentLoginUser);

        public void onLoginAsyncProcessing(User user);

        public void onLoginSuccessed(User user);

        public void onLoginFailedExcutedBg(ClientRecvObject clientRecvObject, User currentLoginUser);
    }
}
