/*
 * Shows the locally stored accounts in a list with a footer that holds a login entry, a hint and
 * an action button, and lets the user switch, log out of or remove an account. Tapping a row
 * starts a LoginTask. A long press, or the action button, opens a confirmation dialog. Its confirm
 * listener starts a ProgressTask with a ValueHolder code and passes this fragment as that task's
 * LoadListener. loadData then changes storage and session for the code, and onLoadProgress or
 * onLoadComplete reloads the list. The accounts list is shared with the adapter and refilled in
 * place. Session changes are broadcast as UserHolder events on EventBus, and LoginActivity results
 * under request codes 1 to 3 reload the list.
 */
package cn.ralvonex.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.UserStoreAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.facade.login.LoginListener;
import cn.ralvonex.facade.login.LoginTask;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ProgressLoadListener, LoginListener {

    /**
     * refreshList hands this same list instance to the adapter and refills it in place with clear
     * and addAll, so notifyDataSetChanged is enough to show new rows without building a new
     * adapter.
     */
    private final List<UserStoreBo> accounts = new ArrayList<UserStoreBo>();
    /**
     * Set in onCreateView. It is package-private because DialogConfirmListener reads it through
     * its owner to find the session user and to start its ProgressTask.
     */
    SessionInfo accountStore;
    private ListView listView;
    private UserStoreAdapter adapter;
    private TextView accountHint;
    private Button actionButton;
    private View rootView;
    private View loginEntry;
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.account_list, container, false);

        // The store must exist before refreshList runs, because both the adapter and
        // updateActionButton read it.
        accountStore = new ConfigPreferences(getActivity());

        footerView = View.inflate(getActivity(), R.layout.login_footer, null);

        listView = (ListView) rootView.findViewById(R.id.account_list);
        // The footer is added before refreshList calls setAdapter, which older Android releases
        // require. It stays as the last row even when no accounts are stored.
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        loginEntry = footerView.findViewById(R.id.login_entry);
        loginEntry.setOnClickListener(this);

        accountHint = (TextView) footerView.findViewById(R.id.account_hint);
        actionButton = (Button) footerView.findViewById(R.id.account_eidt);
        actionButton.setOnClickListener(this);

        // 加载本地存储的账号
        refreshList();

        // Applies the saved night-mode setting only once rootView and the footer views exist,
        // because applyTheme looks them up directly.
        updateTheme();

        return rootView;
    }

    /**
     * Reloads stored users. A null result leaves the list and adapter as they were, while an empty
     * result empties the list. The adapter is created on the first non-null load for each list
     * view. The action button is updated either way.
     */
    private void refreshList() {

        List<UserStoreBo> userStoreBos = UserStorage.loadAllUsers(getActivity());
        if (userStoreBos != null) {
            accounts.clear();
            accounts.addAll(userStoreBos);

            // onDestroy clears adapter, and a recreated view brings a fresh ListView with no
            // adapter. Either case attaches a new adapter; otherwise the existing one is only
            // notified.
            if (adapter == null || listView.getAdapter() == null) {
                adapter = new UserStoreAdapter(getActivity(), accountStore, accounts);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        updateActionButton();
    }

    /**
     * With at least one stored user this runs refreshList, which loads the store again. With none,
     * or with a null result, it opens LoginActivity under request code 1, and a RESULT_OK return
     * reloads the list in onActivityResult.
     */
    public void refreshAccounts() {
        List<UserStoreBo> userStoreBos = UserStorage.loadAllUsers(getActivity());
        if (userStoreBos != null && userStoreBos.size() > 0) {
            // 刷新数据
            refreshList();
        } else {
            // 没有账号信息 >> 去登录
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        }
    }


    /**
     * While the session holds no user id the button is hidden, so the dialog it opens can be
     * reached only with a logged-in user.
     */
    private void updateActionButton() {
        if (StringUtils.isEmpty(UserSession.getUserId(accountStore))) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTheme(final boolean enable) {
        // enable picks the night variant, as passed by updateTheme or by a ToggleHolder event.
        // Every panel and footer control is restyled on each call.
        rootView.findViewById(R.id.account_root).setBackgroundColor(ThemeResources.getBackgroundColor(getActivity(), enable));
        rootView.findViewById(R.id.account).setBackgroundResource(ThemeResources.getPanelBackground(enable));
        rootView.findViewById(R.id.login_iv).setBackgroundResource(ThemeResources.getPanelBackground(enable));
        rootView.findViewById(R.id.account_stub).setBackgroundResource(ThemeResources.getPanelBackground(enable));
        loginEntry.setBackgroundResource(ThemeResources.getItemBackground(getActivity()));
        accountHint.setTextColor(getResources().getColor(ThemeResources.getTextColorRes(enable)));
        actionButton.setBackgroundResource(ThemeResources.getButtonBackground(enable));

        // Rows are drawn by the adapter, so notifying it makes the visible rows rebind after a
        // theme switch. This is skipped before the first load and after onDestroy.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Compares each stored user name with the session user id in a linear scan. It returns the
     * first match, or null when nobody is logged in or the session user is not stored.
     */
    private UserStoreBo findCurrentAccount() {
        for (final UserStoreBo account : accounts) {
            if (account.getUserName().equals(UserSession.getUserId(accountStore))) {
                return account;
            }
        }
        return null;
    }

    @Override
    protected String getTrackName() {
        return getClass().getName();
    }

    /**
     * Background call int the loadData.
     */
    @Override
    public Object loadData(LoadDataTask task, Object param) {
        // param must be a ValueHolder, or the cast fails. This runs off the main thread, so it
        // only changes storage and session state and leaves the list refresh to the load
        // callbacks.
        final ValueHolder valueHolder = (ValueHolder) param;

        // Codes 4 and 5 delete the stored user. If that user is also the session user, the session
        // is cleared first and a UserHolder with null is posted so subscribers see the logout. For
        // example, removing a non-current account arrives as code 4 and only deletes the record.
        if (valueHolder.getCode() == 4 || valueHolder.getCode() == 5) {
            final UserStoreBo userStoreBo = (UserStoreBo) valueHolder.getPayload();
            // 退出。删除点前用户，并删除点前数据库
            if (userStoreBo.getUserName().equals(UserSession.getUserId(accountStore))) {
                UserSession.clearUser(accountStore);
                EventBus.getDefault().post(new UserHolder(null));
            }

            UserStorage.deleteUser(getActivity(), userStoreBo.getUserName());
            task.onBeforeLoad();
        }

        // Code 6 logs out the session user but keeps its stored entry, so the row stays in the
        // list.
        if (valueHolder.getCode() == 6) {
            final UserStoreBo userStoreBo = (UserStoreBo) valueHolder.getPayload();
            // 退出当前用户
            if (userStoreBo.getUserName().equals(UserSession.getUserId(accountStore))) {
                UserSession.clearUser(accountStore);
                EventBus.getDefault().post(new UserHolder(null));
            }
            task.onBeforeLoad();

        }

        return null;
    }

    @Override
    public void onLoadComplete(Object who, Object param) {
        // who is cast to ValueHolder, so the task must report the holder it was given. Only codes
        // 5 and 6 reload here, and code 4 reloads in onLoadProgress. The adapter check skips the
        // reload after onDestroy.
        final ValueHolder valueHolder = (ValueHolder) who;
        if (valueHolder.getCode() == 5 || valueHolder.getCode() == 6) {
            if (adapter != null) {
                refreshList();
            }
        }
    }

    @Override
    public void onLoadProgress(Object who, Object... values) {
        final ValueHolder holder = (ValueHolder) who;
        // Only code 4 reloads during the task, with the same adapter guard as onLoadComplete.
        if (holder.getCode() == 4) {
            if (adapter != null) {
                refreshList();
            }
        }

    }

    @Override
    public void onLoadCancelled(Object who) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer was added without data, so its position yields null and the long click is not
        // consumed. Account rows open the dialog with current set to false.
        final Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
            return false;
        }

        if (obj instanceof UserStoreBo) {
            showActionDialog((UserStoreBo) obj, false, this);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onUserPrepared(User user) {

    }

    @Override
    public void onLoginSuccess(User user) {
        // Rebinds the rows, broadcasts the logged-in user as a UserHolder over EventBus and
        // re-evaluates the action button against the session.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().post(new UserHolder(user));
        updateActionButton();
    }

    @Override
    public boolean onErrorHandled(final ApiResult apiResult, final User bo) {
        // When isWrongPassword matches and the user is known, LoginActivity opens with the
        // "constant_user" extra set to the mobile number if present, else the user name. A
        // RESULT_OK return under code 3 reloads the list. The method returns false in every case.
        if (isWrongPassword(apiResult) && bo != null) {

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("constant_user", TextUtils.isEmpty(bo.getMobileNumber()) ? bo.getUserName() : bo.getMobileNumber());
            startActivityForResult(intent, 3);
        }
        return false;
    }

    /**
     * 登录失败，删除缓存数据
     */
    @Override
    public void onLoginFailed(final ApiResult apiResult, final User bo) {
        // On a matching failure for a named user, the stored record is deleted and then saved
        // again from bo. If the delete returns false, nothing is saved.
        if (isWrongPassword(apiResult) && bo != null && !TextUtils.isEmpty(bo.getUserName())) {
            if (UserStorage.deleteUser(getActivity(), bo.getUserName())) {
                UserStorage.saveUser(getActivity(), bo);
            }
        }

    }

    /**
     * Matches error code -8, or a non-empty message that contains the fixed marker text. A null
     * result never matches.
     */
    private boolean isWrongPassword(ApiResult apiResult) {
        return (apiResult != null && (apiResult.getErrorCode() == -8 || (apiResult.getMessage() != null && !TextUtils.isEmpty(apiResult.getMessage()) && apiResult.getMessage().indexOf("密码错误") != -1)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row yields null here too and is ignored.
        final Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
            return;
        }

        if (obj instanceof UserStoreBo) {
            final User userBo = ((UserStoreBo) obj).getUser();
            if (userBo != null) {
                final User user = UserSession.loadUser(accountStore);
                // Tapping the session's own account (same loginId) runs LoginTask with the extra
                // false argument. Any other account runs the four-argument LoginTask, except
                // accounts of type User.tencentWeiboType, where a tap does nothing.
                if (user != null && user.getLoginId() == userBo.getLoginId()) {
                    if (user != null && user.getLoginId() == userBo.getLoginId()) {
                        new LoginTask(getActivity(), accountStore, userBo, this, false).execute();
                    }
                } else if (userBo.getUserType() != User.tencentWeiboType) {
                    new LoginTask(getActivity(), accountStore, userBo, this).execute();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The login entry opens LoginActivity under request code 1. The action button opens the
        // dialog for the session's account with current set to true, or shows a toast when that
        // account is not in the stored list.
        int i = v.getId();
        if (i == R.id.login_entry) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);

        } else if (i == R.id.account_eidt) {
            if (findCurrentAccount() != null) {
                showActionDialog(findCurrentAccount(), true, this);
            } else {
                UiHelper.showToast(getActivity(), getActivity().getResources().getString(R.string.account_not_exit));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 1, 2 and 3 all reload the list on RESULT_OK. Any other result or code
        // leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                refreshList();
            }
            if (2 == requestCode || 3 == requestCode) {
                refreshList();
            }
        }
    }

    /**
     * Builds a themed confirmation dialog that shows the logout text when current is true, and
     * otherwise the remove text naming the account. Confirm hands the account, the flag and the
     * callback to DialogConfirmListener, which picks the ValueHolder code. Cancel only dismisses.
     */
    private void showActionDialog(final UserStoreBo account, final boolean current, LoadListener callback) {

        try {

            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown. Setting the content afterwards replaces that layout, so the
            // findViewById calls below find the remove_account views.
            dialog.show();
            Window dialodWindow = dialog.getWindow();
            dialodWindow.setContentView(R.layout.remove_account);
            dialodWindow.findViewById(R.id.account_root).setBackgroundColor(ThemeResources.getDialogBackgroundColor(getActivity()));
            dialodWindow.findViewById(R.id.tip).setBackgroundResource(ThemeResources.getDialogTitleBackground(getActivity()));
            dialodWindow.findViewById(R.id.login_iv).setBackgroundResource(ThemeResources.getDialogDividerBackground(getActivity()));
            dialodWindow.findViewById(R.id.stub).setBackgroundResource(ThemeResources.getDialogDividerBackground(getActivity()));

            int textColor = getResources().getColor(ThemeResources.getDialogTextColorRes(getActivity()));
            TextView tv = (TextView) dialodWindow.findViewById(R.id.content);
            if (current) {
                tv.setText(getString(R.string.about_logout));
            } else {
                tv.setText(getString(R.string.fmt_about_remove_account_line1, account.getUserName()));
            }
            tv.setTextColor(textColor);

            TextView confirm = (TextView) dialodWindow.findViewById(R.id.confirm);
            confirm.setBackgroundResource(ThemeResources.getDialogButtonBackground(getActivity()));
            final LoadListener theCallback = callback;
            confirm.setOnClickListener(new DialogConfirmListener(this, account, current, theCallback, dialog));

            TextView cancel = (TextView) dialodWindow.findViewById(R.id.cancel);
            cancel.setBackgroundResource(ThemeResources.getDialogButtonBackground(getActivity()));
            cancel.setOnClickListener(new DialogCancelListener(this, dialog));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With adapter cleared, the load callbacks skip their refresh after destruction, and the
        // next refreshList creates a new adapter.
        adapter = null;
    }

}
