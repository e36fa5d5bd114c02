/*
 * Runs a login through LoginService on a background thread, optionally behind a cancelable
 * progress dialog. On success it stamps the returned user with login time, encrypted password,
 * user type and a carried-over mobile number. It then saves that user to UserSession and
 * UserStorage and sets the store's access token to a timestamp. On failure the listener is told
 * from the background thread. onLoginResult then dismisses the dialog and reports success, or lets
 * the listener handle the error before falling back to ErrorMessageHandler.
 */
package cn.ralvonex.facade.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.facade.R;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.SerializationUtils;

import java.util.Date;
import java.util.List;

/**
 * 登录处理
 */

public class LoginTask extends AsyncTask<Void, Void, ApiResult> {

    /**
     * Attached to the progress dialog in onPreExecute.
     */
    private final DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
    private final Activity activity;
    private final SessionInfo store;
    private final String userId;
    private final String password;
    private final boolean showProgress;
    private final LoginListener listener;
    /**
     * Null when built from user id and password; doInBackground then looks up the stored user by
     * userId.
     */
    private final User user;
    private String verifyCode;
    private String questionId;
    private ProgressDialog progressDialog;

    /**
     * Always shows progress; the user field stays null.
     */
    public LoginTask(final Activity activity, final SessionInfo store, final String userId, final String password, final String verifyCode, final String questionId, final LoginListener listener) {
        this.activity = activity;
        this.store = store;
        this.user = null;
        this.userId = userId;
        this.password = password;
        this.showProgress = true;
        this.verifyCode = verifyCode;
        this.questionId = questionId;
        this.listener = listener;
    }

    public LoginTask(final Activity activity, final SessionInfo store, final User user, final LoginListener listener) {
        this(activity, store, user, listener, true);
    }

    /**
     * user must be non-null. The password is the decrypted stored one, while verifyCode and
     * questionId stay null.
     */
    public LoginTask(final Activity activity, final SessionInfo store, final User user, final LoginListener listener, final boolean showProgress) {
        this.activity = activity;
        this.store = store;
        this.user = user;
        this.userId = user.getUserName();
        this.listener = listener;
        this.password = SerializationUtils.decryptWithNativeKey(user.getPassword());
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            if (activity != null) {
                try {
                    CharSequence message = activity.getString(R.string.logining);
                    progressDialog = ProgressDialog.show(activity, "", message, true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(cancelListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected ApiResult doInBackground(final Void... params) {
        User user;
        if (this.user == null) {
            user = null;
            List<UserStoreBo> storeBos = UserStorage.loadAllUsers(activity);
            // Takes the first stored user whose name equals userId; user stays null if none
            // matches, and entries with a null user are skipped.
            for (UserStoreBo storeBo : storeBos) {
                User u = storeBo.getUser();
                if (u != null) {
                    if (userId.equals(u.getUserName())) {
                        user = u;
                        break;
                    }
                }
            }
        } else {
            user = this.user;
        }

        ApiResult result = LoginService.login(activity, userId, password, verifyCode, questionId, user);
        if (null != result && result.isSuccess()) {
            User loginUser = (User) result.getData();
            if (null != loginUser) {
                if (null != listener) {
                    // Called on the worker thread, before the fields below are overwritten.
                    listener.onUserPrepared(loginUser);
                }
                loginUser.setLastLoginTime(new Date());
                // With an empty password, whatever password the login result holds is left
                // unchanged.
                if (!TextUtils.isEmpty(password)) {
                    loginUser.setPassword(SerializationUtils.encryptWithNativeKey(password));
                }
                loginUser.setUserType(User.sinaWeiboType);
                // The mobile number comes from the constructor's user, not from the one looked up
                // in storage, and only fills an empty one.
                if (TextUtils.isEmpty(loginUser.getMobileNumber()) && this.user != null && !TextUtils.isEmpty(
                        this.user.getMobileNumber()))
                    loginUser.setMobileNumber(this.user.getMobileNumber());
                UserSession.saveUser(store, loginUser);
                UserStoreBo userStoreBo = new UserStoreBo();
                userStoreBo.setUserName(loginUser.getUserName());
                userStoreBo.setUser(loginUser);
                userStoreBo.setLastLoginTime(loginUser.getLastLoginTime());
                UserStorage.saveUserStore(activity, userStoreBo, true);
                UserStorage.syncSameMobileUsers(activity, userStoreBo);

                String currTime = DateUtil.getTimeStamp();
                // The access token stored is the current timestamp string, not a value from the
                // login response.
                store.setAccessToken(currTime);
            }
        } else if (listener != null) {
            // Runs on the worker thread and receives this.user, which is null for the
            // id-and-password constructor; onErrorHandled follows later from onLoginResult.
            listener.onLoginFailed(result, this.user);
        }
        return result;
    }

    @Override
    protected void onPostExecute(final ApiResult result) {
        onLoginResult(result);
    }

    protected void onLoginResult(ApiResult result) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A successful result with null data reaches no callback; a null result takes the error
        // branch.
        if (null != result && result.isSuccess()) {
            User user = (User) result.getData();
            if (null != user && listener != null) {
                listener.onLoginSuccess(user);
            }
        } else {
            boolean isHandleError = false;
            if (listener != null) {
                isHandleError = listener.onErrorHandled(result, this.user);
            }
            // ErrorMessageHandler runs only when there is no listener or the listener returns
            // false.
            if (!isHandleError) {
                ErrorMessageHandler.handleResponseOnUi(activity, result);
            }
        }
    }
}
