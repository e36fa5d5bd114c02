/*
 * Runs a registration form: it checks the user's input locally, fetches a picture verification
 * code, asks the server to text a code to the phone, and submits the registration. Each network
 * request goes through LoadDataAsyncTaskEx with this activity as listener. onGetAsyncLoadData
 * makes the server call for a task tag, and onGetAsyncLoadDataCompleted handles its result,
 * telling the picture-code request (the GET_REG_CODE string) apart from RegisterDataType requests.
 * The picture code is kept in regCode and its key is sent with the registration, so a picture code
 * must have loaded before a submit is accepted. On success the new user is saved locally and made
 * the login user, and the activity finishes.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.HttpURLSpan;
import cn.ralvonex.android.util.RegexpUtils;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.widget.AddAccountsDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserRegCode;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RegisterActivity extends ActivityExBase implements View.OnClickListener,
        AsyncLoadDataListener {

    /**
     * Task tag for fetching the picture verification code. Both listener callbacks compare the
     * task data to it with equals to choose the picture-code branch.
     */
    private static final String GET_REG_CODE = "get_reg_code";
    protected ConfigurationEx configuration;

    protected EditText loginNameEditText;
    protected EditText passwordEditText;
    protected EditText passwordEditTextConfirm;
    private EditText phoneEditText;
    private EditText captchaEditText;
    private EditText picCode;
    private CheckBox selectBox;
    /**
     * Starts true and changes only when selectBox is clicked, so submission is blocked only after
     * the user has unticked the box.
     */
    private boolean isReadAgreement = true;

    /**
     * When not null, it is called with the new User after a successful registration.
     */
    protected AddAccountsDialog.OnUserAddedEventListener userAddedEventListener;

    public interface OnRegisterSuccessedEventListener {
        void onRegisterSuccessed();

        void onToActive();
    }

    private ImageView verifyCode;
    private ProgressBar loadingImg;
    private Button registerBtn;
    private Button cancelBtn;
    private Button getCaptchaBtn;
    private TextView tv_aggre;
    private TopViewHelper topHelper;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_form);
        configuration = new AndroidConfiguration(this);

        View topView = findViewById(R.id.top);
        // TopViewHelper registers itself for login-status events when it is built, which is why
        // onDestroy calls close.
        topHelper = new TopViewHelper(this, configuration, topView);
        topHelper.setChannelTitle(R.string.register);
        scrollView = (ScrollView) findViewById(R.id.scrollview01);
        loginNameEditText = (EditText) findViewById(R.id.loginname);
        passwordEditText = (EditText) findViewById(R.id.password);
        passwordEditTextConfirm = (EditText) findViewById(R.id.passowrdconfirm);
        // Submits the form when Enter goes down in the confirm-password field, hiding the keyboard
        // first. An action that arrives with a null KeyEvent does not submit, and returning false
        // leaves the default editor handling in place.
        passwordEditTextConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(passwordEditTextConfirm.getWindowToken(), 0);
                            sendRegisterData();
                        }
                    }
                }
                return false;
            }
        });
        loginNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEditText = (EditText) findViewById(R.id.phone);
        captchaEditText = (EditText) findViewById(R.id.captcha);
        selectBox = (CheckBox) findViewById(R.id.selectbox);
        // Keeps isReadAgreement matching the checkbox state after each click.
        selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBox.isChecked()) {
                    isReadAgreement = true;
                } else {
                    isReadAgreement = false;
                }
            }
        });
        picCode = (EditText) findViewById(R.id.piccode);
        verifyCode = (ImageView) findViewById(R.id.verifypicture);
        loadingImg = (ProgressBar) findViewById(R.id.progressBar);
        // Starts loading the picture code at once so that regCode can be set before the user
        // submits; tapping verifyCode repeats this request.
        new LoadDataAsyncTaskEx(this, configuration, this, GET_REG_CODE).execute();
        verifyCode.setOnClickListener(this);
        registerBtn = (Button) findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        getCaptchaBtn = (Button) findViewById(R.id.getcaptcha);
        getCaptchaBtn.setOnClickListener(this);
        tv_aggre = (TextView) findViewById(R.id.agreementtext);
        setAgreementText(tv_aggre);
        // Colors are applied once here; onNightModeChanged later refreshes only the top bar.
        updateUIAccordingToNightMode();
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach the topHelper assignment.
        if (topHelper != null) {
            topHelper.close();
        }
    }

    /**
     * 设置阅读相关设置文本
     */
    private void setAgreementText(TextView agreementTv) {
        String agreementTip = "我已经阅读并同意" + "<a href=\"http://service.community.example/guize/regist.do\">《示例社区用户注册协议》</a>";
        // 使添加了超链接的那段文字响应click事件
        Spannable textWithLinkText = (Spannable) Html.fromHtml(agreementTip);
        // Html.fromHtml turns the anchor into a URLSpan. The spans are collected over the whole
        // text, then a copy is stripped of every span, and each link range gets an HttpURLSpan
        // with the start and end taken from the original.
        int end = textWithLinkText.length();
        URLSpan[] urls = textWithLinkText.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(textWithLinkText);
        ssb.clearSpans();
        for (URLSpan url : urls) {
            HttpURLSpan myURLSpan = new HttpURLSpan(this, url.getURL());
            ssb.setSpan(myURLSpan, textWithLinkText.getSpanStart(url), textWithLinkText.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementTv.setText(ssb);
        // Without LinkMovementMethod, the spans in the TextView would not receive clicks.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 检查登录名
    private boolean checkLoginName() {
        // Checks run in order: empty, then length, then allowed characters. The first failure
        // shows its message and the rest are skipped; for example, an empty name shows only
        // loginnamerequest.
        boolean isRightFormat = false;
        String loginName = loginNameEditText.getText().toString();
        if (TextUtils.isEmpty(loginName)) {
            ContextUtils.showToast(this, R.string.loginnamerequest);
        } else if (!RegexpUtils.checkUsernameLen(loginName)) {
            showError(R.drawable.error, R.string.check_username_len);
        } else if (!RegexpUtils.checkUsernameContent(loginName)) {
            showError(R.drawable.error, R.string.check_username_content);
        } else {
            isRightFormat = true;
        }
        return isRightFormat;
    }

    /**
     * 验证手机号格式
     */
    private boolean checkPhone() {
        // Empty input and a phone that fails RegexpUtils.checkPhoneContent show the same
        // check_phone message.
        boolean isRightFormat = false;
        String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ContextUtils.showToast(this, R.string.check_phone);
        } else if (!RegexpUtils.checkPhoneContent(phone)) {
            ContextUtils.showToast(this, R.string.check_phone);
        } else {
            isRightFormat = true;
        }
        return isRightFormat;
    }

    /**
     * Returns true only when every check passes and the registration task has been started. Checks
     * run in this order and stop at the first failure: login name; password (empty, equal to the
     * login name, length, content flag); phone; picture code text and regCode; SMS code format;
     * agreement box.
     */
    protected boolean sendRegisterData() {
        String phone = phoneEditText.getText().toString();
        String captcha = captchaEditText.getText().toString();
        String loginName = loginNameEditText.getText().toString();
        if (!checkLoginName()) {
            return false;
        }

        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ContextUtils.showToast(this, R.string.passwordrequest);
            return false;
        } else if (loginName.equals(password)) {
            ContextUtils.showToast(this, R.string.registersamename);
            return false;
        } else if (!RegexpUtils.checkPasswordLen(password)) {
            ContextUtils.showToast(this, R.string.check_password_len);
            return false;
        } else {
            // A flag of 2 shows check_password_serial and 1 shows check_password_repeat; any other
            // value lets the password through.
            int passwordFormatFlag = RegexpUtils.checkPasswordContent(password);
            if (passwordFormatFlag == 2) {
                ContextUtils.showToast(this, R.string.check_password_serial);
                return false;
            } else if (passwordFormatFlag == 1) {
                ContextUtils.showToast(this, R.string.check_password_repeat);
                return false;
            }
        }
        if (!checkPhone()) {
            return false;
        }
        String picCodeText = picCode.getText().toString();
        // regCode stays null until a picture-code request succeeds, and its key is needed by the
        // registration call in onGetAsyncLoadData, so submitting is refused until then.
        if (TextUtils.isEmpty(picCodeText) || regCode == null) {
            ContextUtils.showToast(this, R.string.check_picture_code_error);
            return false;
        }
        if (!RegexpUtils.checkCaptchaContent(captcha)) {
            ContextUtils.showToast(this, R.string.check_captcha);
            return false;
        }
        if (!isReadAgreement) {
            ContextUtils.showToast(this, R.string.read_agreement);
            return false;
        }
        // The four-argument constructor marks this task as REGISTER_TYPE_REGISTER. The picture
        // code text is not stored here; onGetAsyncLoadData reads it from the field later.
        RegisterDataType dataType = new RegisterDataType(loginName, password, phone, captcha);
        new LoadDataAsyncTaskEx(this, configuration, this, dataType, getString(R.string.submiting))
                .execute();
        return true;
    }

    private void getRegisterCode() {
        boolean isRightFormat = false;
        // Only the phone is checked before asking for a code. The login name is sent as typed,
        // even if empty, and the two-argument RegisterDataType marks the task as
        // REGISTER_TYPE_VALIDCODE.
        isRightFormat = checkPhone();
        if (isRightFormat) {
            String loginName = loginNameEditText.getText().toString();
            String phone = phoneEditText.getText().toString();
            RegisterDataType dataType = new RegisterDataType(loginName, phone);
            new LoadDataAsyncTaskEx(this, configuration, this, dataType,
                    getString(R.string.get_captcha_loading))
                    .execute();
        }
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // The result may be null, so each branch tests it before use.
        ClientRecvObject clientObject = (ClientRecvObject) object;
        if (taskdata.equals(GET_REG_CODE)) {
            if (clientObject != null && clientObject.isSuccess()) {
                // Replaces any earlier picture code, so a later submit sends the key for the image
                // now shown.
                regCode = (UserRegCode) clientObject.getClientData();
                ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(this);
                // The progress bar shows while the image loads. On failure or cancel the
                // register_fetch_code drawable is shown instead, and tapping verifyCode fetches a
                // new code.
                imageLoader.displayImage(regCode.getImageUrl(), verifyCode, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loadingImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        loadingImg.setVisibility(View.GONE);
                        verifyCode.setImageResource(R.drawable.register_fetch_code);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        loadingImg.setVisibility(View.GONE);
                        verifyCode.setImageResource(R.drawable.register_fetch_code);
                    }
                });
            } else {
                ClientMessageUtils.showErrorMessage(this, clientObject);
            }
        } else {
            // Any task data other than GET_REG_CODE is a RegisterDataType, since those are the
            // only two kinds this class passes to LoadDataAsyncTaskEx.
            RegisterDataType dataType = (RegisterDataType) taskdata;
            if (dataType.registerType == RegisterDataType.REGISTER_TYPE_REGISTER) {
                if (clientObject != null && clientObject.isSuccess()) {
                    ContextUtils.showToast(this, R.string.registersuccess);
                    User user = (User) clientObject.getClientData();
                    if (userAddedEventListener != null) {
                        userAddedEventListener.OnUserAdded(user);
                    }
                    // The user becomes the login user and event listeners such as TopViewHelper
                    // are told, before finish reports RESULT_OK.
                    LoginUserManager.setLoginUser(configuration, user);
                    EventHandlerManager.getInstance().notifyLoginStatusChanged();
                    finish();
                } else if (clientObject != null
                        && clientObject.getErrorCode() != 10001 && clientObject.getErrorCode() != 10000) {
                    // A non-null failure whose error code is neither 10001 nor 10000 shows
                    // error_username. A null result, or either of those two codes, shows
                    // error_disconnect; for example, code 10000 gives error_disconnect and code
                    // 20001 gives error_username.
                    showError(R.drawable.error, R.string.error_username);
                } else {
                    showError(R.drawable.disconnect, R.string.error_disconnect);
                }
            } else if (dataType.registerType == RegisterDataType.REGISTER_TYPE_VALIDCODE) {
                if (clientObject != null && clientObject.isSuccess()) {
                    ContextUtils.showToast(this, R.string.get_captcha_success);
                } else {
                    // showRemoteError posts the message to the UI thread.
                    showRemoteError(clientObject);
                }
            }
        }
    }


    private void showError(int bgColor, int text) {
        ContextUtils.showToast(this, text);
    }

    /**
     * Picture code from the last successful GET_REG_CODE request; sendRegisterData and
     * onGetAsyncLoadData both read it.
     */
    UserRegCode regCode;

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        ClientRecvObject clientObject = null;
        if (taskdata.equals(GET_REG_CODE)) {
            clientObject = UserConnector.getRegPictureCode(this);
        } else {
            RegisterDataType dataType = (RegisterDataType) taskdata;
            if (dataType.registerType == RegisterDataType.REGISTER_TYPE_REGISTER) {
                // sendRegisterData starts this task only after checking that regCode is not null.
                // picCode is read at this point, so the field's current text is what gets sent.
                clientObject = UserConnector.regNew(this, dataType.loginName, dataType.password,
                        dataType.phone, dataType.captcha, picCode.getText().toString(), regCode.getKey());
                if (clientObject != null && clientObject.isSuccess()) {
                    User user = (User) clientObject.getClientData();
                    UserStoreBo userStroreBo = new UserStoreBo();
                    userStroreBo.setUserName(user.getUserName());
                    userStroreBo.setUser(user);
                    // A successful registration is stored in the local user list here, before the
                    // completion callback sets the login user.
                    UserDBDataManager.addUser(this, userStroreBo, true);
                }
            } else if (dataType.registerType == RegisterDataType.REGISTER_TYPE_VALIDCODE) {
                // The arguments go in this order: phone first, then login name.
                clientObject = UserConnector.getRegCode(this, dataType.phone, dataType.loginName);
            }
        }
        return clientObject;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }

    @Override
    public void onClick(View v) {
        // A view matches at most one of these independent checks.
        if (v == registerBtn) {
            sendRegisterData();
        }

        if (v == cancelBtn) {
            finish();
        }
        if (v == getCaptchaBtn) {
            getRegisterCode();
        }
        if (v == verifyCode) {
            // Fetches a fresh picture code; on success its result replaces regCode.
            new LoadDataAsyncTaskEx(this, configuration, this, GET_REG_CODE).execute();
        }
    }

    @Override
    protected void showRemoteError(final ClientRecvObject clientObject) {
        // Because runOnUiThread is used, this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClientMessageUtils.showErrorMessage(RegisterActivity.this, clientObject);
            }
        });
    }

    @Override
    public void finish() {
        // Every exit, including the cancel button and a successful registration, reports RESULT_OK
        // with an empty Intent.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Task data for the two server requests other than the picture code. The constructor used
     * fixes registerType, and password and captcha are null for a code request.
     */
    private class RegisterDataType {
        public static final int REGISTER_TYPE_REGISTER = 0;
        public static final int REGISTER_TYPE_VALIDCODE = 1;
        private final String loginName;
        private final String password;
        private final String phone;
        private final int registerType;
        private final String captcha;

        public RegisterDataType(String loginName, String password, String phone,
                                String captcha) {
            super();
            this.loginName = loginName;
            this.password = password;
            this.phone = phone;
            this.captcha = captcha;
            registerType = REGISTER_TYPE_REGISTER;
        }

        public RegisterDataType(String loginName, String phone) {
            super();
            this.loginName = loginName;
            this.password = null;
            this.phone = phone;
            this.captcha = null;
            registerType = REGISTER_TYPE_VALIDCODE;
        }
    }

    private void updateUIAccordingToNightMode() {
        // StyleUtils resolves the resource ids from this context, and the same text color goes to
        // all three buttons.
        scrollView.setBackgroundColor(getResources().getColor(StyleUtils.getLoginAndRegisterBackgroundRes(this)));
        int btnColor = getResources().getColor(StyleUtils.getButtonTextColorRes(this));
        registerBtn.setTextColor(btnColor);
        cancelBtn.setTextColor(btnColor);
        getCaptchaBtn.setTextColor(btnColor);
    }

    @Override
    public void onNightModeChanged() {
        // Only the top bar is restyled; the form background and button colors stay as they were
        // set in onCreate.
        topHelper.refreshUI();
    }
}
