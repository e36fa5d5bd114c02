/*
 * Shows a modal login form and checks the name, the password and, when the server asks for it, a
 * picture verification code. It then runs LoginAsyncHelper and reacts to its callbacks.
 * createDialog must run first, because it inflates the views and assigns the fields that every
 * later method reads. Picture codes are fetched through LoadDataAsyncTaskEx tasks tagged
 * GET_REG_CODE, and each successful result is kept in regCode, whose key goes along with the login
 * request. The Register button keeps the event listener attached across its own dismiss through
 * the registering flag, so onRegisterSuccessed can still put the new name into the form.
 */
package cn.ralvonex.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.util.AlertDialogHelper;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserRegCode;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.data.ConfigDBDataManager;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.facade.login.LoginAsyncHelper;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.ContextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Login dialog with an optional picture verification code. It listens for registration events only
 * while the registration path is open, and drops that listener when dismissed other than to register.
 */
public class LoginDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, EventSimpleListener.OnRegisterSuccessedEventListener, AsyncLoadDataListener,
        LoginAsyncHelper.LoginAysncCallBackListener {
    /**
     * Mode values for the type constructor; LOGINONLY makes createDialog hide the go button and
     * skip prefilling a stored user.
     */
    public static int LOGIN_ACTIONTYPE_NORMAL = 0;
    public static int LOGIN_ACTIONTYPE_LOGINONLY = 1;
    private final Activity activity;
    private final Configuration configuration;
    private View dialogView;
    private AlertDialog dialog;
    private EditText loginNameEditText;
    private EditText passwordEditText;
    private EditText picCodeEditText;
    private ImageView verifyPic;
    private ProgressBar loadingImg;
    /**
     * Task tag shared by every picture-code fetch; onGetAsyncLoadData and
     * onGetAsyncLoadDataCompleted act only when the tag equals it.
     */
    private static final String GET_REG_CODE = "get_reg_code";
    private RelativeLayout picCodeRelative;
    
    /**
     * True once showPicCodeArea has run; sendLoginData then demands a picture code, and
     * hidePicCodeArea checks it so it never touches picCodeRelative before that view is looked up.
     */
    private boolean isPicCodeAreaShow = false;
    
    /**
     * Set by the Register button just before it dismisses the dialog, then read and cleared by
     * onDismiss, so the event listener survives only that one dismiss.
     */
    private boolean registering = false;
    
    static boolean doing = false;
    
    private List<UserStoreBo> localUserList = null;
    
    /**
     * User to prefill, taken from the third constructor or, when absent, from the first stored
     * user in createDialog.
     */
    private UserStoreBo initUser = null;
    
    private int loginActionType = LOGIN_ACTIONTYPE_NORMAL;
    
    public LoginDialog(Activity activity, ConfigurationEx configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }
    
    public LoginDialog(Activity activity, ConfigurationEx configuration, int type) {
        this.activity = activity;
        this.configuration = configuration;
        this.loginActionType = type;
    }
    
    /**
     * Prefills the form from this user; loginActionType stays NORMAL, so createDialog uses it
     * instead of reading the stored list.
     */
    public LoginDialog(Activity activity, ConfigurationEx configuration, UserStoreBo user) {
        this.activity = activity;
        this.configuration = configuration;
        this.initUser = user;
    }
    
    /**
     * Builds and shows the dialog; it must be called before any other method, since it assigns
     * dialogView, dialog and the field views they use.
     */
    public void createDialog() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.login);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.login, this);
        builder.setNeutralButton(R.string.register, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setCancelable(false);
        ImageButton buttonGo = (ImageButton) dialogView.findViewById(R.id.buttongo);
        loginNameEditText = (EditText) dialogView.findViewById(R.id.name);
        passwordEditText = (EditText) dialogView.findViewById(R.id.password);
        picCodeEditText = (EditText) dialogView.findViewById(R.id.piccode);
        verifyPic = (ImageView) dialogView.findViewById(R.id.verifypicture);
        loadingImg = (ProgressBar) dialogView.findViewById(R.id.progressBar);
        // A picture code is requested at once, even while the code area is hidden, so regCode can
        // already be set before the first login attempt.
        getPicCode();
        verifyPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicCode();
            }
        });
        // Only an ACTION_DOWN Enter key event submits the form; IME actions that arrive with a
        // null event are ignored, and false is returned either way, so the event is not consumed.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
                        sendLoginData();
                        return false;
                    }
                }
                return false;
            }
        });
        dialog = builder.create();
        dialog.setOnDismissListener(this);
        // Overrides the builder's non-cancelable setting on the built dialog, so Back closes it
        // and onDismiss still runs.
        dialog.setCancelable(true);
        AlertDialogHelper.updateAlertDialog(dialog);
        // LOGINONLY mode hides the go button and leaves both fields empty; otherwise a known user
        // hides the go button and fills in the name and password.
        if (loginActionType == LOGIN_ACTIONTYPE_LOGINONLY) {
            buttonGo.setVisibility(View.INVISIBLE);
        } else {
            if (initUser == null) {
                localUserList = UserDBDataManager.getUserList(activity);
                if (localUserList != null && localUserList.size() > 0) {
                    initUser = localUserList.get(0);
                }
            }
            if (initUser != null) {
                buttonGo.setVisibility(View.INVISIBLE);
                loginNameEditText.setText(initUser.getUserName());
                User tmpUser = initUser.getUser();
                if (tmpUser != null && tmpUser.getPassword() != null) {
                    // The stored password is passed through CompressEncrypt.decrypthexstring
                    // before it is shown; a user with no password gets an empty field.
                    passwordEditText.setText(CompressEncrypt.decrypthexstring(tmpUser.getPassword()));
                } else {
                    passwordEditText.setText("");
                }
            }
        }
        dialog.show();
    }
    
    public void setOnLoginSuccessedListener(OnLoginSuccessedEventListener listener) {
        onLoginSuccessedEventListener = listener;
    }
    
    private void getPicCode() {
        LoadDataAsyncTaskEx task = new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this, GET_REG_CODE);
        task.execute();
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismiss other than the one triggered by Register drops the event listener; the flag
        // is then cleared, so a later dismiss unregisters as usual.
        if (!registering) {
            EventHandlerManager.getInstance().unregisterEventListener(this);
        }
        registering = false;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            sendLoginData();
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // registertype picks the registration screen: null or '0' opens the native register
            // activity, and any other value opens WebViewActivity on the configured register URL.
            String regType = ConfigDBDataManager.getConfigByKey(activity, "registertype");
            EventHandlerManager.getInstance().registerEventListener(this);
            // The listener and the flag are set before dialog.dismiss, so onDismiss sees
            // registering as true and keeps the listener.
            registering = true;
            ContextUtils.hideSoftInput(activity, passwordEditText);
            if (null != regType && !regType.equals("0")) {
                String href = ConfigurationFactory.getSetting(activity).getRegisterUrl();
                Intent _intent = new Intent(activity, WebViewActivity.class);
                _intent.putExtra("constant_webview_url", href);
                _intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.REGISTER.getId());
                activity.startActivity(_intent);
            } else {
                ActivityBuilder.showUserRegisterActivity(activity);
            }
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }
    
    /**
     * Checks the name, then the password, then the picture code (only when the code area is
     * shown); a blank or whitespace-only field shows a toast and stops at the first one found.
     */
    private void sendLoginData() {
        String loginName = loginNameEditText.getText().toString();
        if (loginName == null || loginName.trim().length() == 0) {
            ContextUtils.showToast(activity, R.string.loginnamerequest);
        } else {
            String password = passwordEditText.getText().toString();
            if (password == null || password.trim().length() == 0) {
                ContextUtils.showToast(activity, R.string.passwordrequest);
            } else {
                String picCode = null;
                if (isPicCodeAreaShow) {
                    picCode = picCodeEditText.getText().toString();
                    if (picCode == null || picCode.trim().length() == 0) {
                        ContextUtils.showToast(activity, R.string.check_picture_code_error);
                        return;
                    }
                }
                // The regCode key is sent whenever a code has been fetched, even if the code area
                // is hidden, in which case picCode stays null.
                LoginAsyncHelper loginAsyncTask = new LoginAsyncHelper(activity, configuration, loginName, password, picCode, regCode != null ? regCode.getKey() : null, this);
                loginAsyncTask.execute();
            }
        }
    }
    
    private OnLoginSuccessedEventListener onLoginSuccessedEventListener;
    
    @Override
    public void onRegisterSuccessed(String username) {
        ContextUtils.showToast(activity, R.string.registersuccess);
        loginNameEditText.setText("");
        loginNameEditText.setText(username);
        EventHandlerManager.getInstance().unregisterEventListener(this);
    }
    
    /**
     * Last picture code fetched successfully; it is replaced on each successful fetch and stays
     * null until the first one.
     */
    UserRegCode regCode;

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask task, Object taskdata) {
        if (taskdata.equals(GET_REG_CODE)) {
            return UserConnector.getRegPictureCode(activity);
        }
        return null;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }
    
    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // The result is cast before the tag is checked, so every result this listener receives
        // must be a ClientRecvObject or null.
        final ClientRecvObject clientObject = (ClientRecvObject) object;
        if (taskdata.equals(GET_REG_CODE)) {
            // A null or unsuccessful reply shows the error and leaves the previous regCode and
            // image in place.
            if (clientObject == null || !clientObject.isSuccess()) {
                ClientMessageUtils.showErrorMessage(activity, clientObject);
            } else {
                regCode = (UserRegCode) clientObject.getClientData();
                ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(activity);
                // The spinner shows while the image loads; on failure or cancel the
                // register_fetch_code drawable takes its place, and tapping verifyPic fetches
                // again.
                imageLoader.displayImage(regCode.getImageUrl(), verifyPic, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loadingImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        loadingImg.setVisibility(View.GONE);
                        verifyPic.setImageResource(R.drawable.register_fetch_code);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        loadingImg.setVisibility(View.GONE);
                        verifyPic.setImageResource(R.drawable.register_fetch_code);
                    }

                });

            }
        }
    }
    
    /**
     * Looks up the code area only once, rebinding picCodeEditText, verifyPic and loadingImg to the
     * views inside it; each call then fetches a fresh code and marks the area as shown.
     */
    private void showPicCodeArea() {
        if (picCodeRelative == null) {
            picCodeRelative = (RelativeLayout) dialogView.findViewById(R.id.piccoderelative);
            picCodeEditText = (EditText) picCodeRelative.findViewById(R.id.piccode);
            verifyPic = (ImageView) picCodeRelative.findViewById(R.id.verifypicture);
            verifyPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPicCode();
                }
            });
            loadingImg = (ProgressBar) picCodeRelative.findViewById(R.id.progressBar);
        }
        LoadDataAsyncTaskEx task = new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this, GET_REG_CODE);
        task.execute();
        picCodeRelative.setVisibility(View.VISIBLE);
        isPicCodeAreaShow = true;
    }
    
    /**
     * picCodeRelative is touched only when the area was shown, since it stays null until
     * showPicCodeArea runs.
     */
    private void hidePicCodeArea() {
        if (isPicCodeAreaShow) {
            picCodeRelative.setVisibility(View.GONE);
        }
        isPicCodeAreaShow = false;
    }
    
    @Override
    public void onLoginAsyncProcessing(User user) {
    }
    
    @Override
    public void onLoginSuccessed(User user) {
        EventHandlerManager.getInstance().notifyLoginStatusChanged();
        ContextUtils.hideSoftInput(activity, loginNameEditText);
        dialog.dismiss();
        if (onLoginSuccessedEventListener != null) {
            onLoginSuccessedEventListener.OnLoginSuccessed(LoginUserManager.getLoginedUser(configuration));
        }
    }
    
    // Login error codes that require a picture verification code
    private boolean shouldShowPicCode(final int code) {
        return -201 == code || -204 == code || -205 == code || -206 == code || -207 == code;
    }
    
    @Override
    public boolean onLoginFailed(ClientRecvObject result, User preLoginUser) {
        // Returns true only for the picture-code error codes, after showing the code area. Other
        // failures return false and, when the area is already visible, fetch a new code so the
        // next attempt shows a fresh image.
        boolean handled = false;
        if (result != null && shouldShowPicCode(result.getErrorCode())) {
            showPicCodeArea();
            ContextUtils.showToast(activity, R.string.picture_code_request);
            handled = true;
        } else if (isPicCodeAreaShow) {
            LoadDataAsyncTaskEx task = new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this, GET_REG_CODE);
            task.execute();
        }
        return handled;
    }
    
    @Override
    public void onLoginFailedExcutedBg(final ClientRecvObject result, final User preLoginUser) {
    }
    
    /**
     * Receives the logged-in user after a successful login; it is set through
     * setOnLoginSuccessedListener and may stay null.
     */
    public interface OnLoginSuccessedEventListener {
        public void OnLoginSuccessed(User user);
    }
    
}
