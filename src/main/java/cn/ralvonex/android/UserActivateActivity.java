/*
 * Lets a logged-in user submit a mobile number for activation and handles the server replies. A
 * submit click checks the field, hides the keyboard and starts an async task tagged "submit".
 * onGetAsyncLoadData does the network work for that tag: it sends an activate request with the
 * stored user's login id and name and the entered number. Any other tag takes a login branch that
 * re-logs in with the stored name and password and saves the returned user to the DB.
 * onGetAsyncLoadDataCompleted then shows the SMS dialog with the returned validate code, or stores
 * the new login user and notifies listeners, or shows an error.
 */
package cn.ralvonex.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.ui.ActivityBase;
import cn.ralvonex.android.widget.SendSMSDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Register;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

/**
 * 电话激活
 * 
 * 
 */
public class UserActivateActivity extends ActivityBase implements View.OnClickListener, AsyncLoadDataListener {
    /**
     * Task tags are compared with equalsIgnoreCase on taskdata.toString(), so any tag that is not
     * "submit" goes down the login branch in both callbacks.
     */
    private final String TASKDATA_SUBMIT = "submit";
    private final String TASKDATA_LOGIN = "login";
    protected EditText mobileEditText;
    /**
     * Null until onCreate runs; it is used to read and store the logged-in user and is handed to
     * the async task.
     */
    private ConfigurationEx configuration = null;
    /**
     * Holds the validate code from the last successful submit; SendSMSDialog receives it.
     */
    protected String registerCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any click, because submitMobileNumber and the async callbacks pass it
        // on.
        configuration = new AndroidConfiguration(this);
        setContentView(R.layout.mobile_active);

        mobileEditText = (EditText) findViewById(R.id.mobile);
        Button submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    public void onClick(View v) {
        if (R.id.submit == v.getId()) {
            // getMobileNumber already returns null for empty text; the trim check also rejects
            // whitespace only, e.g. "  " trims to length 0 and shows the toast, while non-blank
            // input is submitted untrimmed.
            if (getMobileNumber() == null || getMobileNumber().trim().length() == 0) {
                ContextUtils.showToast(this, R.string.mobilerequest);
            } else {
                // The keyboard is hidden before the task starts, so it does not cover the progress
                // message.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mobileEditText.getWindowToken(), 0);
                submitMobileNumber();
            }
        }

    }

    /**
     * Builds the task result from the logged-in user; the returned object, possibly null, is what
     * onGetAsyncLoadDataCompleted receives.
     */
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        User user = LoginUserManager.getLoginedUser(configuration);
        ClientRecvObject clientRecvObject = null;
        // With no logged-in user, null is returned, and the completion callback then takes its
        // error branch with a null result.
        if (user == null) {
            return clientRecvObject;
        }
        if (taskdata.toString().equalsIgnoreCase(TASKDATA_SUBMIT)) {
            clientRecvObject = UserConnector.active(this, user.getLoginId(), user.getUserName(), getMobileNumber());
        } else {
            clientRecvObject = UserConnector.login(this, user.getUserName(), user.getPassword());
            // The user is written to the DB only when login succeeds; on failure the result is
            // still returned so the completion callback can show the error.
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                User newUser = (User) clientRecvObject.getClientData();
                // 将用户名保存到DB
                // 设置用户名
                UserStoreBo userStoreBo = new UserStoreBo();
                userStoreBo.setUserName(newUser.getUserName());
                userStoreBo.setUser(newUser);
                UserDBDataManager.addUser(this, userStoreBo, true);
            }
        }
        return clientRecvObject;
    }

    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    /**
     * Success is judged by isSuccess on the result; a null result or a failed one goes to
     * showErrorMessage.
     */
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        final ClientRecvObject result = (ClientRecvObject) object;
        if (result != null && result.isSuccess()) {
            if (taskdata.toString().equalsIgnoreCase(TASKDATA_SUBMIT)) {
                Register register = (Register) result.getClientData();
                registerCode = register.getValidateCode();
                // With a null validate code nothing is shown, even though the request succeeded.
                if (registerCode != null) {
                    showActiveSuccessDialog();
                }
            } else {
                User user = (User) result.getClientData();
                // The new user is stored before listeners are notified, so handlers that read the
                // login user see the updated one.
                LoginUserManager.setLoginUser(configuration, user);
                EventHandlerManager.getInstance().notifyLoginStatusChanged();
            }
        } else {
            ClientMessageUtils.showErrorMessage(this, result);
        }
    }

    /**
     * 
     * 显示成功提示对话框
     */
    protected void showActiveSuccessDialog() {
        SendSMSDialog dialog = new SendSMSDialog(this, registerCode);
        dialog.show();
    }

    /**
     * 
     * 提交电话号码
     */
    protected void submitMobileNumber() {
        // The "submit" tag picks the activate branch in both callbacks, and the submitting string
        // is the progress text.
        new LoadDataAsyncTaskEx(this, configuration, this, TASKDATA_SUBMIT, getString(R.string.submiting)).execute();
    }

    /**
     * 获取电话号码
     */
    protected String getMobileNumber() {
        // Returns the raw text, not trimmed, or null when the field is empty.
        return mobileEditText.getText() != null && mobileEditText.getText().length() > 0 ? mobileEditText.getText().toString() : null;
    }
}
