/*
 * Login screen that takes a name and password, and also offers registration, visitor entry, help
 * and feedback. Setup in onCreate runs only when ActivityHelper.check passes; it registers for
 * registration events, which onDestroy unregisters. Logging in checks that both fields are
 * non-blank, then runs a LoginAsyncTask whose result comes back through onAfterLogin. On success
 * the optional login listener is told first, then the activity either returns RESULT_OK to a
 * caller that asked for a result or opens MainRalvonexActivity and finishes. The register button
 * opens a native screen or a web view, depending on the configured register type.
 */
package cn.ralvonex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.ui.ActivityBase;
import cn.ralvonex.android.ui.HelpActivity;
import cn.ralvonex.android.ui.HelpResponseActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.user.AfterLoginListener;
import cn.ralvonex.android.user.LoginAsyncTask;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.UpdateConnector;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;

/**
 * 登录界面
 */
public class LoginActivity extends ActivityBase implements View.OnClickListener,
        EventSimpleListener.OnRegisterSuccessedEventListener, AfterLoginListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button btnLogin;
    private Button btnRegister;
    private Button btnVisitEnter;
    private Button feedback;

    private Button newhelp;

    private EditText editTextLoginName;
    private EditText editTextPassword;

    private ScrollView scrollView;

    static boolean doing = false;

    private ConfigurationEx configuration;

    private LoginDialog.OnLoginSuccessedEventListener onLoginSuccessedEventListener;

    /**
     * Starts true; setVisitEnabled may run before initView, in which case initView applies the
     * value when it finds the button.
     */
    private boolean visitEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the check fails, no views or configuration are set up in this method.
        if (ActivityHelper.check(this)) {
            EventHandlerManager.getInstance().registerEventListener(this);
            configuration = new AndroidConfiguration(this);
            setContentView(R.layout.loginpage);
            initView();
            updateUIAccordingToNightMode();
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    @Override
    protected void onDestroy() {
        // Removes the registration-event listener added in onCreate before normal teardown.
        EventHandlerManager.getInstance().unregisterEventListener(this);
        super.onDestroy();
    }

    public void setVisitEnabled(boolean visitEnabled) {
        this.visitEnabled = visitEnabled;
        // The button exists only after initView, so calls made earlier just store the flag.
        if (btnVisitEnter != null) {
            btnVisitEnter.setVisibility(visitEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private void initView() {

        scrollView = (ScrollView) findViewById(R.id.scrollview01);

        btnLogin = (Button) findViewById(R.id.login);
        btnLogin.setOnClickListener(this);

        btnRegister = (Button) findViewById(R.id.register);
        btnRegister.setOnClickListener(this);

        btnVisitEnter = (Button) findViewById(R.id.visitenter);
        btnVisitEnter.setOnClickListener(this);

        if (!visitEnabled) {
            btnVisitEnter.setVisibility(View.GONE);
        }

        newhelp = (Button) findViewById(R.id.newhelp);
        newhelp.setOnClickListener(this);

        feedback = (Button) findViewById(R.id.feedback);
        feedback.setOnClickListener(this);

        editTextLoginName = (EditText) findViewById(R.id.login_name_edit);
        editTextPassword = (EditText) findViewById(R.id.login_password_edit);
        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null when the action comes from the soft keyboard's action button,
                // so only a real Enter key-down reaches sendLoginData here. Returning false leaves
                // the default editor handling in place.
                if (event != null) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Hide soft keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                        sendLoginData();

                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1001 with RESULT_OK leads to the main screen; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            onOpenMainActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // Help and feedback are matched first; the remaining buttons are checked by separate ifs,
        // and at most one of them can match a given view.
        if (v == newhelp) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        } else if (v == feedback) {
            Intent intent = new Intent(this, HelpResponseActivity.class);
            startActivity(intent);
        } else {
            if (v == btnLogin) {
                sendLoginData();
            }
            if (v == btnRegister) {
                // CLIENT uses the in-app registration screen; any other type loads the configured
                // register URL in a WebViewActivity tagged with the REGISTER type id.
                RegisterTypeEnum registerType = UserConfigurationUtils.getConfig(this).getRegisterType();
                if (registerType == RegisterTypeEnum.CLIENT) {
                    ActivityBuilder.showUserRegisterActivity(this);
                } else {
                    String href = ConfigurationFactory.getSetting(this).getRegisterUrl();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("constant_webview_url", href);
                    intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.REGISTER.getId());
                    startActivity(intent);
                }
            }
            if (v == btnVisitEnter) {
                // The visit notice is sent on a new background thread only when a connection
                // exists, and nothing waits for it. The main screen opens either way.
                if (ContextUtils.checkNetworkConnection(this)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 发送访问记录统计信息
                            UpdateConnector.sendVisitNotify(LoginActivity.this);
                        }
                    }).start();
                }
                onOpenMainActivity();
            }
        }
    }

    public void setOnLoginSuccessedListener(LoginDialog.OnLoginSuccessedEventListener listener) {
        onLoginSuccessedEventListener = listener;
    }

    private void sendLoginData() {
        String name = editTextLoginName.getText().toString();
        // getText().toString() yields a string, and trim() makes whitespace such as "   " count as
        // blank. The values sent on are untrimmed.
        if (name == null || name.trim().length() == 0) {
            ContextUtils.showToast(this, R.string.loginnamerequest);
            return;
        }
        String pass = editTextPassword.getText().toString();

        if (pass == null || pass.trim().length() == 0) {
            ContextUtils.showToast(this, R.string.passwordrequest);
            return;
        }

        // This activity is passed as the AfterLoginListener, so the task's result arrives in
        // onAfterLogin.
        LoginAsyncTask loginAsyncTask = new LoginAsyncTask(this, configuration, name, pass, this);
        loginAsyncTask.execute();
    }

    @Override
    public void onRegisterSuccessed(String userName) {
        ContextUtils.showToast(this, R.string.registersuccess);
        // Clearing first, then setting, fills the name field with the newly registered user name.
        editTextLoginName.setText("");
        editTextLoginName.setText(userName);
    }

    private void onOpenMainActivity() {
        Intent intent = new Intent(this, MainRalvonexActivity.class);
        // The class is given explicitly, so the action string only labels the intent.
        intent.setAction("cn.ralvonex.android.MAIN");
        startActivity(intent);

        // Finishing drops the login screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void onAfterLogin(ClientRecvObject rs) {
        // A null or unsuccessful result changes nothing here.
        if (rs != null && rs.isSuccess()) {
            ContextUtils.hideSoftInput(this, editTextLoginName);
            if (onLoginSuccessedEventListener != null) {
                onLoginSuccessedEventListener.OnLoginSuccessed(LoginUserManager.getLoginedUser(configuration));
            }
            // Started for a result, the caller gets its own extras back and stays on top.
            if (getCallingActivity() != null) {
                // putExtras copies every extra from the intent that started this screen into the
                // result.
                setResult(RESULT_OK, new Intent().putExtras(getIntent()));
                finish();
                return;
            }
            // Reached only when no caller asked for a result; the main screen opens next.
            setResult(RESULT_OK);
            onOpenMainActivity();
        }
    }

    /**
     * 根据不同的主题，更新UI的背景颜色
     */
    private void updateUIAccordingToNightMode() {
        // StyleUtils picks a color resource for the current theme, and it is applied to the scroll
        // view background.
        scrollView.setBackgroundColor(getResources().getColor(StyleUtils.getLoginAndRegisterBackgroundRes(this)));
    }
}
