/*
 * Lists the accounts kept by UserStorage and lets the user switch, add, log out of or delete them.
 * refreshAccounts copies the stored accounts into the shared list behind the adapter and sets the
 * footer's logout button and hint from the session's login state. Tapping an account starts a
 * login task; on success a UserHolder is posted on EventBus, RESULT_OK is returned and the
 * activity finishes. Long taps and the logout button open a confirm dialog, and loadData and its
 * progress and complete callbacks act on ValueHolder codes 4 and 5, which remove the stored
 * account, and code 6, which clears only the session. Password errors reopen LoginActivity with
 * request code 3 or 102, and the list refreshes on return.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.UserStoreAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.facade.login.LoginListener;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.sso.login.LoginTask;
import cn.ralvonex.sso.login.callback.LoginCallback;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理界面
 */

public class AccountManagementActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemClickListener, ProgressLoadListener, LoginListener, LoginCallback {
    private UpbarView upbarView;
    private UserStoreAdapter accountAdapter;
    private ListView accountList;
    private TextView footerTitle;
    private View addAccountButton;
    private Button logoutButton;
    private TextView emptyHint;
    private View footerView;
    /**
     * Backing list handed to the adapter once. refreshAccounts clears and refills this same
     * instance, so notifyDataSetChanged sees the new contents.
     */
    private final List<UserStoreBo> accounts = new ArrayList<UserStoreBo>();
    /**
     * Session store built in onCreate and passed to UserSession, the adapter and the login tasks.
     */
    SessionInfo accountSession;
    /**
     * The launching intent, returned as result data on a successful login.
     */
    private Intent launchIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.account_list_activity);

        // Must exist before refreshAccounts, which asks UserSession whether someone is logged in.
        this.accountSession = new ConfigPreferences(this);

        launchIntent = this.getIntent();
        // initViews creates the footer views that refreshAccounts writes to, and refreshAccounts
        // sets the adapter, so this order is required.
        initViews();
        refreshAccounts();
        updateTheme();
    }

    private void initViews() {
        // Inflated without a parent; it becomes the list footer holding the add button, the logout
        // button and the hint.
        footerView = View.inflate(this, R.layout.account_footer, null);

        upbarView = ((UpbarView) findViewById(R.id.account_upbarview));
        upbarView.setUpbarCallbackListener(this);
        accountList = ((ListView) findViewById(R.id.account_list_listview));
        accountList.setOnItemClickListener(this);
        accountList.setOnItemLongClickListener(this);
        // Added before refreshAccounts sets the adapter, because before API 19 a ListView rejects
        // addFooterView after setAdapter.
        accountList.addFooterView(footerView);

        addAccountButton = footerView.findViewById(R.id.account_list_add_new);
        addAccountButton.setOnClickListener(this);
        footerTitle = (TextView) footerView.findViewById(R.id.account_list_add_title);
        logoutButton = (Button) this.footerView.findViewById(R.id.account_list_logout);
        logoutButton.setOnClickListener(this);

        emptyHint = (TextView) this.footerView.findViewById(R.id.account_list_hint);
    }

    /**
     * A null load leaves the list and adapter untouched and shows the no-account hint. A non-null
     * load replaces the list contents and shows the login hint, or the no-account hint when the
     * list is empty. Whatever was loaded, a logged-in session shows the logout button and hides
     * the hint, and no session does the reverse.
     */
    private void refreshAccounts() {
        List<UserStoreBo> userInfo = UserStorage.loadAllUsers(this);
        if (userInfo != null) {

            accounts.clear();
            accounts.addAll(userInfo);
            // The adapter is created on the first non-null load and only notified on later loads.
            if (accountAdapter == null) {
                this.accountAdapter = new UserStoreAdapter(this, accountSession, accounts);
                accountList.setAdapter(this.accountAdapter);
            } else {
                this.accountAdapter.notifyDataSetChanged();
            }

            // The login hint is the default and is replaced when the list is empty.
            emptyHint.setText(R.string.account_login_hint);
            if (accounts.size() == 0) {
                emptyHint.setText(R.string.account_null_hint);
            }

        } else {
            emptyHint.setText(R.string.account_null_hint);
        }

        if (UserSession.isLoggedIn(accountSession)) {
            logoutButton.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyTheme(boolean isNight) {
        int dividerRes = ThemeResources.getListDividerRes(isNight);
        int itemBackgroundRes = ThemeResources.getMoreItemBackgroundRes(isNight);
        upbarView.applyTheme();

        findViewById(R.id.layout_about_top).setBackgroundColor(ThemeResources.getLightBackgroundColor(this, isNight));
        findViewById(R.id.layout_about_bottom).setBackgroundResource(dividerRes);
        findViewById(R.id.account_list_layout).setBackgroundResource(dividerRes);

        findViewById(R.id.about_root).setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));
        footerTitle.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(isNight)));
        addAccountButton.setBackgroundResource(itemBackgroundRes);
        logoutButton.setBackgroundResource(itemBackgroundRes);
        // Null until the first non-null load, so theming before then skips the list refresh.
        if (this.accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    /**
     * Returns the first account whose user name equals the session's user id, or null when none
     * matches. Each stored account needs a non-null user name, since equals is called on it.
     */
    private UserStoreBo findLoginAccount() {
        for (UserStoreBo account : accounts) {
            if (account.getUserName().equals(UserSession.getUserId(accountSession))) {
                return account;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Request code 1; onActivityResult treats an OK result for it as a new login.
        if (id == R.id.account_list_add_new) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivityForResult(intent, 1);
        } else if (id == R.id.account_list_logout) {
            MobclickAgent.onEvent(this, "NormalLogout");
            // The true flag makes the dialog show the logout text, which never reads the account,
            // so a null from findLoginAccount still builds the dialog.
            showAccountDialog(findLoginAccount(), true);
        }
    }

    /**
     * Request codes 2, 3 and 102 refresh the list whatever the result; a non-OK result refreshes
     * from both the first and the last block. Request code 1 with RESULT_OK reads the user now
     * held in the session and, if one is present, goes through onLoginSuccess, which finishes this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            if (2 == requestCode || 3 == requestCode || requestCode == 102) {
                refreshAccounts();
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                User currentUser = UserSession.loadUser(accountSession);
                if (currentUser != null) {
                    onLoginSuccess(currentUser);
                }
                refreshAccounts();
            }
        }
        if (2 == requestCode || 3 == requestCode || requestCode == 102) {
            refreshAccounts();
        }
    }

    /**
     * The dialog is shown first and its window content is replaced afterwards, because AlertDialog
     * sets up its own window when shown. Exceptions while building it are printed and swallowed.
     */
    private void showAccountDialog(final UserStoreBo user, final boolean isDefaultAccount) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();

            final Window window = alertDialog.getWindow();
            window.setContentView(R.layout.item_list_alert_dialog);

            window.findViewById(R.id.layout_about_top).setBackgroundColor(ThemeResources.getLightBackgroundColor(this));
            window.findViewById(R.id.account_alert_dialog_hint).setBackgroundResource(ThemeResources.getBarBackgroundColorRes(this));
            window.findViewById(R.id.account_list_btn1_layout).setBackgroundResource(ThemeResources.getListDividerRes(this));
            window.findViewById(R.id.account_list_btn2_layout).setBackgroundResource(ThemeResources.getListDividerRes(this));

            int textColor = this.getResources().getColor(ThemeResources.getBaseTextColorRes(this));
            TextView confirmTitle = (TextView) window.findViewById(R.id.account_confirm_hint);
            // The logout message carries no name, while the delete message has the account's user
            // name formatted in.
            if (isDefaultAccount) {
                confirmTitle.setText(this.getString(R.string.account_logout_confirm_hint));
            } else {
                confirmTitle.setText(this.getString(R.string.account_delete_confirm_hint, user.getUserName()));
            }

            confirmTitle.setTextColor(textColor);

            TextView deleteOkText = (TextView) window.findViewById(R.id.account_list_dialog_delete);
            deleteOkText.setBackgroundResource(ThemeResources.getListItemBackgroundRes(this));
            // Confirm hands the account, the logout flag and the dialog to
            // AccountDeleteClickListener; cancel only needs the dialog.
            deleteOkText.setOnClickListener(new AccountDeleteClickListener(this, user, isDefaultAccount, alertDialog));

            TextView cancelButton = (TextView) window.findViewById(R.id.account_list_dialog_cancel);
            cancelButton.setBackgroundResource(ThemeResources.getListItemBackgroundRes(this));
            cancelButton.setOnClickListener(new AccountDialogClickListener(this, alertDialog));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onUpbarClick(View sender, int position, String text) {
        // Only position 0 is handled, and it closes the screen.
        if (position == 0) {
            finish();
        }
    }

    /**
     * Called by LoadDataTask with a ValueHolder parameter. For codes 4 and 5, when the account is
     * the logged-in one, the session is cleared and a UserHolder holding null is posted on
     * EventBus; the stored account is then deleted. Code 6 clears the session the same way but
     * keeps the stored account. Each of these codes reports progress, any other code does nothing,
     * and the result is always null.
     */
    @Override
    public Object loadData(LoadDataTask task, Object param) {
        ValueHolder holer = (ValueHolder) param;
        int code = holer.getCode();
        if (code == 4 || code == 5) {
            Object object = holer.getPayload();
            final UserStoreBo user = (UserStoreBo) object;
            final boolean isCurrentUser = user.getUserName()
                    .equals(UserSession.getUserId(accountSession));
            if (isCurrentUser) {
                UserSession.clearUser(accountSession);
                EventBus.getDefault().post(new UserHolder(null));
            }

            UserStorage.deleteUser(this, user.getUserName());
            task.reportProgress();
        }

        if (code == 6) {
            Object object = holer.getPayload();
            final UserStoreBo user = (UserStoreBo) object;
            final boolean isCurrentUser = user.getUserName()
                    .equals(UserSession.getUserId(accountSession));
            if (isCurrentUser) {
                UserSession.clearUser(accountSession);
                EventBus.getDefault().post(new UserHolder(null));
            }

            task.reportProgress();
        }

        return null;
    }

    /**
     * Only code 4 reloads here, and only once an adapter exists.
     */
    @Override
    public void onLoadProgress(Object param, Object[] array) {
        ValueHolder holer = (ValueHolder) param;
        if (holer.getCode() == 4) {
            if (this.accountAdapter != null) {
                this.refreshAccounts();
            }
        }
    }

    @Override
    public void onLoadCancelled(Object object) {
    }

    /**
     * Codes 5 and 6 end the analytics profile session and reload; code 4 does neither here,
     * because its reload happens on progress.
     */
    @Override
    public void onLoadComplete(Object param, Object data) {
        ValueHolder holder = (ValueHolder) param;
        if (holder.getCode() == 5 || holder.getCode() == 6) {
            MobclickAgent.onProfileSignOff();
            if (this.accountAdapter != null) {
                this.refreshAccounts();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Items that are not UserStoreBo, such as the footer row, and accounts without a User are
     * ignored. Accounts whose type equals User.tencentWeiboType use the sso LoginTask either way.
     * Other accounts use the facade LoginTask, with an extra false argument when the tapped
     * account has the same login id as the session's user.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null && item instanceof UserStoreBo) {
            UserStoreBo userStoreBo = (UserStoreBo) item;
            User user = userStoreBo.getUser();
            if (user != null) {
                MobclickAgent.onEvent(this, "ChangeLogin");
                User currentUser = UserSession.loadUser(this.accountSession);

                if (currentUser != null && currentUser.getLoginId() == user.getLoginId()) {
                    if (currentUser != null && currentUser.getLoginId() == user.getLoginId()) {
                        if (user.getUserType() == User.tencentWeiboType) {
                            LoginTask task = new LoginTask(this, this.accountSession, user, this);
                            task.execute();
                        } else {
                            cn.ralvonex.facade.login.LoginTask task = new cn.ralvonex.facade.login.LoginTask(this, this.accountSession, user, this, false);
                            task.execute();
                        }
                    }
                } else {
                    if (user.getUserType() == User.tencentWeiboType) {
                        LoginTask task = new LoginTask(this, this.accountSession, user, this);
                        task.execute();
                    } else {
                        cn.ralvonex.facade.login.LoginTask task = new cn.ralvonex.facade.login.LoginTask(this, this.accountSession, user, this);
                        task.execute();
                    }
                }
            }
        }
    }

    /**
     * Returns true, which consumes the long press so no click follows, only when a delete dialog
     * was opened for a UserStoreBo; null and other items return false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        boolean b = false;
        if (item == null) {
            b = false;
        } else {
            if (item instanceof UserStoreBo) {
                showAccountDialog((UserStoreBo) item, false);
                b = true;
            }
        }
        return b;
    }

    @Override
    public void onUserPrepared(User user) {
    }

    /**
     * Reloads the list, shows a toast with the user name, signs the analytics profile in and posts
     * UserHolder(user) on EventBus. It then sets RESULT_OK, with the launching intent as data when
     * there is one, and finishes.
     */
    @Override
    public void onLoginSuccess(User user) {
        refreshAccounts();
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        String msg = this.getString(R.string.login_success_hint, user.getUserName());
        UiHelper.showToast(this, msg);
        MobclickAgent.onProfileSignIn(user.getUserName());

        EventBus.getDefault().post(new UserHolder(user));

        Intent intent = launchIntent;
        if (intent != null) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        Logger.debug("AccountManagementActivity", "zzzz onLoginSuccessed");
        finish();
    }

    /**
     * On a password error with a known user, opens LoginActivity under request code 102 and
     * returns true. The login screen is prefilled with the mobile number, or with the user name
     * when the number is empty; otherwise the method returns false.
     */
    @Override
    public boolean tryLogin(Context context, ApiResult apiResult, User user) {
        boolean result = false;
        if (isPasswordError(apiResult) && user != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("constant_user",
                    TextUtils.isEmpty(user.getMobileNumber()) ? user
                            .getUserName() : user.getMobileNumber());
            startActivityForResult(intent, 102);
            result = true;
        }
        return result;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean onError(int action, String message) {
        return false;
    }

    /**
     * Handles a password error like tryLogin but with request code 3, and always returns false.
     */
    @Override
    public boolean onErrorHandled(ApiResult apiResult, User user) {
        if (isPasswordError(apiResult) && user != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("constant_user",
                    TextUtils.isEmpty(user.getMobileNumber()) ? user
                            .getUserName() : user.getMobileNumber());
            startActivityForResult(intent, 3);
        }
        return false;
    }

    /**
     * On a password error for a user with a name, the stored record is deleted and then saved
     * again from this User, but only if the delete reported success.
     */
    @Override
    public void onLoginFailed(ApiResult apiResult, User user) {
        if (isPasswordError(apiResult) && user != null && !TextUtils.isEmpty(user.getUserName())) {
            if (UserStorage.deleteUser(this, user.getUserName())) {
                UserStorage.saveUser(this, user);
            }
        }
    }

    /**
     * True for error codes -8 or 300, or for a non-empty message containing either the
     * wrong-password phrase or the phrase asking for account and password; a null result gives
     * false. For example, code 0 with a message containing 密码错误 gives true.
     */
    private boolean isPasswordError(ApiResult apiResult) {
        boolean result = false;
        if (apiResult != null) {
            if (apiResult.getErrorCode() == -8 || apiResult.getErrorCode() == 300) {
                result = true;
            } else if (apiResult.getMessage() != null && !TextUtils.isEmpty(apiResult.getMessage()) && (apiResult.getMessage().indexOf("密码错误") != -1 || apiResult.getMessage().indexOf("请输入帐号和密码") != -1)) {
                result = true;
            }
        }
        return result;
    }
}
