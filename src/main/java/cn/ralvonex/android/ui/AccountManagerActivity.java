/*
 * Shows the saved accounts in a list whose footer holds an add-account row, a status text and a
 * logout button. Tapping an account starts a LoginTask with this activity as its LoginListener.
 * Long-pressing an account, or pressing logout, opens a confirm dialog whose OK listener is given
 * this activity as its LoadListener. The load callbacks then act on ValueHolder codes 4, 5 and 6
 * and reload the list. Every reload ends in updateLoginButton, which closes the screen once the
 * session has no user id. Login results are posted on EventBus as UserHolder events.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.adapter.UserStoreAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.facade.login.LoginListener;
import cn.ralvonex.facade.login.LoginTask;
import cn.ralvonex.android.R;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理界面
 */
public class AccountManagerActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ProgressLoadListener,
        LoginListener {

    /**
     * Session and config source built in onCreate and passed to UserSession, LoginTask and the
     * adapter; it is null before onCreate.
     */
    SessionInfo accountHelper;

    private ListView accountListView;
    /**
     * Backing list shared with the adapter; loadAccounts clears and refills it in place so the
     * adapter keeps seeing the same instance.
     */
    private List<UserStoreBo> accounts = new ArrayList<UserStoreBo>();
    private UserStoreAdapter accountAdapter;

    private View footerView;
    private View addAccountView;
    private TextView statusText;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager);
        accountHelper = new ConfigPreferences(this);
        // The footer is inflated without a parent and attached to the list, so its buttons scroll
        // with the accounts.
        footerView = View.inflate(this, R.layout.account_operation, null);
        accountListView = (ListView) findViewById(R.id.account_list);
        // The footer is added before loadAccounts calls setAdapter, which older Android versions
        // require for footer views.
        accountListView.addFooterView(footerView);
        accountListView.setOnItemClickListener(this);
        accountListView.setOnItemLongClickListener(this);
        addAccountView = footerView.findViewById(R.id.login);
        addAccountView.setOnClickListener(this);

        statusText = (TextView) footerView.findViewById(R.id.status);
        actionButton = (Button) footerView.findViewById(R.id.logout);
        actionButton.setOnClickListener(this);
        // The views must be found before this call, and the adapter must be set up before
        // updateTheme, because applyTheme touches both.
        loadAccounts();
        updateTheme();
    }

    /**
     * If storage returns null, the list and adapter are left as they are. The first successful
     * load creates the adapter and later loads only notify it. The login button is checked in
     * every case, which may finish the activity.
     */
    private void loadAccounts() {
        List<UserStoreBo> userStoreBo = UserStorage.loadAllUsers(this);
        if (userStoreBo != null) {
            accounts.clear();
            accounts.addAll(userStoreBo);
            if (accountAdapter == null) {
                accountAdapter = new UserStoreAdapter(this, accountHelper, accounts);
                accountListView.setAdapter(accountAdapter);
            } else {
                accountAdapter.notifyDataSetChanged();
            }
        }
        updateLoginButton();
    }

    /**
     * An empty session user id means no one is logged in, so the logout button is hidden and the
     * screen is closed.
     */
    private void updateLoginButton() {
        String userId = UserSession.getUserId(accountHelper);
        if (StringUtils.isEmpty(userId)) {
            actionButton.setVisibility(View.GONE);
            this.finish();
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTheme(boolean themSwitch) {

        // themSwitch is the night-mode flag read by updateTheme or carried by a ToggleHolder
        // event; each background is swapped to its matching resource.
        findViewById(R.id.root).setBackgroundColor(ThemeResources.getBackgroundColor(this, themSwitch));
        findViewById(R.id.header).setBackgroundResource(ThemeResources.getDividerResource(themSwitch));
        findViewById(R.id.content).setBackgroundResource(ThemeResources.getDividerResource(themSwitch));
        findViewById(R.id.list).setBackgroundResource(ThemeResources.getDividerResource(themSwitch));
        addAccountView.setBackgroundResource(ThemeResources.getSelectorResource(themSwitch));
        int flag5Color = getResources().getColor(ThemeResources.getTextColorRes(themSwitch));
        statusText.setTextColor(flag5Color);
        actionButton.setBackgroundResource(ThemeResources.getButtonResource(themSwitch));
        // The adapter is notified so that existing rows are rebuilt under the new theme.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Linear scan that returns the first stored account whose user name equals the session user
     * id, or null when none matches.
     */
    private UserStoreBo findCurrentAccount() {
        UserStoreBo matchAccount = null;
        for (UserStoreBo account : accounts) {
            String userid = account.getUserName();
            String currentUserId = UserSession.getUserId(accountHelper);
            if (userid.equals(currentUserId)) {
                matchAccount = account;
                break;
            }
        }
        return matchAccount;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    @Override
    public Object loadData(LoadDataTask task, Object data) {
        ValueHolder valueHolder = (ValueHolder) data;
        if (valueHolder.getCode() == 4 || valueHolder.getCode() == 5) {
            UserStoreBo userStoreBo = (UserStoreBo) valueHolder.getPayload();
            String userId = userStoreBo.getUserName();
            String currentUserId = UserSession.getUserId(accountHelper);
            if (userId.equals(currentUserId)) {
                UserSession.clearUser(accountHelper);
                EventBus.getDefault().post(new UserHolder(null));
            }
            UserStorage.deleteUser(this, userStoreBo.getUserName());
            task.reportProgress();
        }
        if (valueHolder.getCode() == 6) {
            UserStoreBo userStoreBo = (UserStoreBo) valueHolder.getPayload();
            String userId = userStoreBo.getUserName();
            if (userId.equals(UserSession.getUserId(accountHelper))) {
                UserSession.clearUser(accountHelper);
                EventBus.getDefault().post(new UserHolder(null));
            }
            task.reportProgress();
        }
        return null;
    }

    @Override
    public void onLoadComplete(Object data, Object result) {
        ValueHolder valueHolder = (ValueHolder) data;
        // Codes 5 and 6 reload here, on completion. Code 4 already reloaded on progress. The
        // null-adapter check skips the reload once onDestroy has run.
        if ((valueHolder.getCode() == 5 || valueHolder.getCode() == 6) && accountAdapter != null) {
            loadAccounts();
        }
    }

    @Override
    public void onLoadProgress(Object data, Object... parameters) {
        ValueHolder valueHolder = (ValueHolder) data;
        // Only code 4 refreshes on progress, right after its reportProgress in loadData has
        // deleted the account.
        if (valueHolder.getCode() == 4 && accountAdapter != null) {
            loadAccounts();
        }
    }

    @Override
    public void onLoadCancelled(Object data) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object selected = parent.getItemAtPosition(position);
        if (selected == null) {
            return false;
        }
        if (selected instanceof UserStoreBo) {
            showAccountDialog((UserStoreBo) selected, false, this);
            return true;
        }
        return false;
    }

    @Override
    public void onUserPrepared(User user) {
    }

    @Override
    public void onLoginSuccess(User user) {
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        // 发送通知
        EventBus.getDefault().post(new UserHolder(user));
        updateLoginButton();
    }

    @Override
    public boolean onErrorHandled(ApiResult apiResult, User user) {
        if (isPasswordError(apiResult) && user != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("constant_user",
                    TextUtils.isEmpty(user.getMobileNumber()) ? user.getUserName() : user.getMobileNumber());
            startActivityForResult(intent, 3);
        }
        return false;
    }

    @Override
    public void onLoginFailed(ApiResult apiResult, User user) {
        // The user is saved again only when deleting an existing entry succeeded, so a stored
        // account is rewritten but no new one is added.
        if (isPasswordError(apiResult) && user != null && !TextUtils.isEmpty(user.getUserName())) {
            if (UserStorage.deleteUser(this, user.getUserName())) {
                UserStorage.saveUser(this, user);
            }
        }
    }

    /**
     * 通过apiResult判断是否密码错误
     *
     * @param apiResult 　api结果
     * @return 是否密码错误
     */
    private boolean isPasswordError(ApiResult apiResult) {
        // True for error code -8, or for a non-empty message containing the password-error text,
        // because && binds tighter than ||. For example, code 0 with that message gives true,
        // while code 0 with a null message gives false.
        return apiResult != null
                && (apiResult.getErrorCode() == -8 || apiResult.getMessage() != null
                && !TextUtils.isEmpty(apiResult.getMessage())
                && apiResult.getMessage().indexOf("密码错误") != -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer yields a null item. If the tapped user has the same login id as the session
        // user, the session is refreshed with the extra false argument. Otherwise a normal login
        // runs, except for users of type tencentWeiboType.
        Object selected = parent.getItemAtPosition(position);
        if (selected == null) {
            return;
        }
        if (selected instanceof UserStoreBo) {
            User user = ((UserStoreBo) selected).getUser();
            if (user == null) {
                return;
            }
            User userSession = UserSession.loadUser(accountHelper);
            if (userSession != null && userSession.getLoginId() == user.getLoginId()) {
                if (userSession != null && userSession.getLoginId() == user.getLoginId()) {
                    // 如果是登录状态则更新
                    new LoginTask(this, accountHelper, user, this, false).execute();
                }
            } else {
                if (user.getUserType() != User.tencentWeiboType) {
                    new LoginTask(this, accountHelper, user, this).execute();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The add row opens LoginActivity under request 1. Logout needs a stored account matching
        // the session; without one, a session-expired toast is shown instead.
        int viewId = view.getId();
        if (viewId == R.id.login) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 1);
        } else if (viewId == R.id.logout) {
            if (findCurrentAccount() != null) {
                showAccountDialog(findCurrentAccount(), true, this);
            } else {
                UiHelper.showToast(AccountManagerActivity.this,
                        AccountManagerActivity.this.getResources().getString(R.string.info_session_expired));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request codes 1, 2 and 3 all reload the list,
        // so a new login or a re-entered password shows up at once.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.loadAccounts();
            }
            if (2 == requestCode
                    || 3 == requestCode) {
                this.loadAccounts();
            }
        }
    }

    private void showAccountDialog(UserStoreBo account, boolean isCurrentAccount,
            LoadListener listener) {
        // show() comes before getWindow().setContentView so the custom layout replaces the
        // dialog's own content. Any exception is printed and the dialog setup is abandoned.
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(AccountManagerActivity.this).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.share_dlg);
            window.findViewById(R.id.root).setBackgroundColor(ThemeResources.getDialogBackgroundColor(this));
            window.findViewById(R.id.dialog_content).setBackgroundResource(ThemeResources.getDialogContentResource(this));
            window.findViewById(R.id.content).setBackgroundResource(ThemeResources.getCurrentSelectorResource(this));
            window.findViewById(R.id.footer).setBackgroundResource(ThemeResources.getCurrentSelectorResource(this));
            int textColor = getResources().getColor(ThemeResources.getCurrentTextColorResource(this));

            // 标题
            TextView titleView = (TextView) window.findViewById(R.id.title);
            // The current account gets the exit title; any other account gets a login title that
            // includes its user name.
            if (isCurrentAccount) {
                titleView.setText(getString(R.string.text_exit_account));
            } else {
                titleView.setText(getString(R.string.text_login_account, account.getUserName()));
            }
            titleView.setTextColor(textColor);

            // 确定
            TextView issueBtn = (TextView) window.findViewById(R.id.ok);
            issueBtn.setBackgroundResource(ThemeResources.getDialogButtonResource(this));
            // The OK listener receives the account, whether it is the current one, the load
            // listener and the dialog.
            issueBtn.setOnClickListener(new AccountActionClickListener(this, account,
                    isCurrentAccount, listener, alertDialog));

            // 取消
            TextView cancleBtn = (TextView) window.findViewById(R.id.cancel);
            cancleBtn.setBackgroundResource(ThemeResources.getDialogButtonResource(this));
            cancleBtn.setOnClickListener(new AccountDialogClickListener(this, alertDialog));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes any load callback that arrives after destruction skip
        // loadAccounts.
        accountAdapter = null;
    }
}
