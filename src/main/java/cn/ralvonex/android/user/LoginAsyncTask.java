/*
 * Runs a user login off the UI thread and reports the outcome to the caller. onPreExecute may show
 * a cancellable progress dialog, and doInBackground calls UserConnector.login. On a successful
 * reply carrying a User, doInBackground stores it as the logged-in user and adds it to the
 * recent-users database. onPostExecute dismisses the dialog, then either notifies login-status
 * listeners on success or shows an error, and finally passes the same result to the
 * AfterLoginListener. Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled
 * instead of onPostExecute, so the listener is not called.
 */
package cn.ralvonex.android.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.CompressEncrypt;

/**
 * 登录操作异步处理类
 *
 */
public class LoginAsyncTask extends AsyncTask<Void, Void, ClientRecvObject> {
    private final Activity activity;
    private final String username;
    private final String password;
    private ProgressDialog progressDialog;
    private final AfterLoginListener listener;
    private final Configuration configuration;
    /**
     * Keeps its initial true in the String-based constructor, so that path shows the dialog, while
     * the four-argument User constructor passes false.
     */
    private boolean showProgress = true;

    /**
     * 构造函数
     *
     * @param activity
     * @param configuration
     * @param user
     * @param listener
     * @param showProgress
     */
    public LoginAsyncTask(final Activity activity, final Configuration configuration, final User user, final AfterLoginListener listener, boolean showProgress) {
        this.activity = activity;
        this.configuration = configuration;
        username = user.getUserName();
        // The User holds its password in the form that CompressEncrypt.decrypthexstring reverses;
        // the value it returns is what the login request sends.
        password = CompressEncrypt.decrypthexstring(user.getPassword());
        this.showProgress = showProgress;
        this.listener = listener;
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param configuration
     * @param user             用户名、密码
     * @param afterLoginListener
     */
    public LoginAsyncTask(final Activity activity, final Configuration configuration, final String user,
                          final String password, final AfterLoginListener afterLoginListener) {
        this.activity = activity;
        this.configuration = configuration;
        this.username = user;
        this.password = password;
        listener = afterLoginListener;
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param configuration
     * @param user
     * @param afterLoginListener
     */
    public LoginAsyncTask(final Activity activity, final Configuration configuration, final User user, final AfterLoginListener afterLoginListener) {
        // Delegates with showProgress false, so logins built this way run without a dialog.
        this(activity, configuration, user, afterLoginListener, false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null activity skips the dialog entirely, because the dialog and its string resource
        // both need the activity.
        if ((showProgress) && (activity != null)) {
            // Any failure while building the dialog is printed and the login still proceeds;
            // progressDialog may then stay null, which onPostExecute checks.
            try {
                String infoText = activity.getResources().getString(R.string.logining);
                progressDialog = ProgressDialog.show(activity, "", infoText, true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(onCancelListener);
            } catch (Throwable ex) {
            	ex.printStackTrace();
            }
        }
    }

    @Override
    protected ClientRecvObject doInBackground(final Void... params) {
    	// Runs on the worker thread; the activity is passed only as a context for the network
    	// call.
    	ClientRecvObject clientRecvObject = UserConnector.login(activity, username, password);
        // A null or failed reply is returned unchanged; persistence happens only when the reply
        // reports success.
        if ((clientRecvObject != null) && clientRecvObject.isSuccess()) {
            User user = (User) clientRecvObject.getClientData();
            // 登录成功后
            if (user != null) {
                // 登录后保存持久保存用户信息
                LoginUserManager.setLoginUser(configuration, user);
                // 添加成最近登录用户
                UserStoreBo userStoreBo = new UserStoreBo();
                userStoreBo.setUserName(user.getUserName());
                userStoreBo.setUser(user);
                UserDBDataManager.addUser(activity, userStoreBo, true);
            }
        }
        return clientRecvObject;
    }

    @Override
    protected void onPostExecute(final ClientRecvObject clientRecvObject) {
        // 窗口处理
        try {
            // Stays null when no dialog was requested or it failed to show.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // 登录成功后，登录状态监听器，并且调用回调函数
        if ((clientRecvObject != null) && clientRecvObject.isSuccess()) {
            // 登录状态改变处理
            EventHandlerManager.getInstance().notifyLoginStatusChanged();
        } else // 失败后，根据网络状态提示
        {
            // Also reached when the reply is null, and that null is passed straight to the message
            // helper.
            ClientMessageUtils.showErrorMessage(activity, clientRecvObject);
        }
        // 回调
        if (listener != null) {
            // Called on both success and failure, so the listener must handle a null or failed
            // result.
            listener.onAfterLogin(clientRecvObject);
        }
    }

    private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(final DialogInterface dialog) {
            // cancel(true) returns false if the task has already finished, and in that case the
            // dialog is left for onPostExecute to dismiss.
            if (cancel(true)) {
                dialog.dismiss();
            }
        }
    };
}
