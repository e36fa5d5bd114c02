/*
 * Collects an optional contact and a required feedback message and submits them through
 * LoadDataAsyncTaskEx, with this activity as the listener. The OK button checks that the message
 * is not blank and starts the task. The task's load callback reads both fields, adds the logged-in
 * user's name and cookie, and calls UpdateConnector.feedback. The completion callback turns the
 * ClientRecvObject into a toast or an error message. Cancel closes the screen.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.UpdateConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

/**
 * 发送反馈信息的界面。
 * 
 */
public class HelpResponseActivity extends ActivityBase implements View.OnClickListener, AsyncLoadDataListener {

    private TopViewHelper topHelper;
    protected EditText contactEditText;
    protected EditText notionEditText;
    private Button buttonOk;
    private Button buttonCancel;
    protected ConfigurationEx configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because TopViewHelper, the login lookup and the task all take this
        // configuration.
        this.configuration = new AndroidConfiguration(this);
        setContentView(R.layout.helpresponsemain);
        final View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        topHelper.setChannelTitle(R.string.feedback);
        contactEditText = (EditText) findViewById(R.id.contact);
        // 输入框
        notionEditText = (EditText) findViewById(R.id.notioninput);
        buttonOk = (Button) findViewById(R.id.ok);
        buttonCancel = (Button) findViewById(R.id.cancel);

        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        final LinearLayout feedback_main = (LinearLayout) findViewById(R.id.feedback_main);
        // One background resource is shared by the container and both inputs, and one color by
        // their text and hints, so all of them follow the current StyleUtils style.
        int bgResId = StyleUtils.getAppBackgroundColorRes(this);
        feedback_main.setBackgroundResource(bgResId);
        contactEditText.setBackgroundResource(bgResId);
        notionEditText.setBackgroundResource(bgResId);
        int color = this.getResources().getColor(StyleUtils.getTextColorRes(this));
        contactEditText.setTextColor(color);
        notionEditText.setTextColor(color);
        contactEditText.setHintTextColor(color);
        notionEditText.setHintTextColor(color);
    }

    /**
     * Releases the TopViewHelper built in onCreate; the null check covers the case where it was
     * never assigned.
     */
    protected void onDestroy() {

        super.onDestroy();

        if (topHelper != null) {
            topHelper.close();
        }
    }

    /**
     * Both inputs are read when the task asks for data, so edits made after pressing OK are
     * included. An empty string goes as the fourth argument. With no logged-in user, loginName and
     * cookie stay null.
     */
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        final String contact = contactEditText.getText().toString();
        final String notion = notionEditText.getText().toString();
        String loginName = null;
        String cookie = null;
        final User user = LoginUserManager.getLoginedUser(configuration);
        if (user != null) {
            loginName = user.getUserName();
            cookie = user.getCookie();
        }
        return UpdateConnector.feedback(getApplicationContext(), contact, notion, "", loginName, cookie);
    }

    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {

        // Success shows feedbacksuccess and error code -9999 shows feedbackfault. Any other
        // result, including null, goes to ClientMessageUtils.showErrorMessage.
        final ClientRecvObject cliect = (ClientRecvObject) object;
        if (cliect != null && cliect.isSuccess()) {
            ContextUtils.showToast(HelpResponseActivity.this, R.string.feedbacksuccess);
            return;
        } else if (cliect != null && cliect.getErrorCode() == -9999) {
            ContextUtils.showToast(HelpResponseActivity.this, R.string.feedbackfault);
            return;
        }
        ClientMessageUtils.showErrorMessage(HelpResponseActivity.this, cliect);
    }

    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    /**
     * The ids differ, so at most one branch runs for a click.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            sendResponseData();
        }
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    /**
     * Returns whether a submission started; onClick ignores it. A message such as "   " trims to
     * length 0, so it shows notionrequest and starts no task. The contact field is not checked,
     * and the task gets null task data.
     */
    private boolean sendResponseData() {
        final String notion = notionEditText.getText().toString();
        if (notion != null && notion.trim().length() != 0) {
            new LoadDataAsyncTaskEx(HelpResponseActivity.this, configuration, this, null, getString(R.string.submiting)).execute();
            return true;
        } else {
            ContextUtils.showToast(HelpResponseActivity.this, R.string.notionrequest);
            return false;
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
