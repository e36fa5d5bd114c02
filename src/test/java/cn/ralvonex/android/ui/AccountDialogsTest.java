/*
 * Exercises the account dialogs. Each test opens a screen, triggers a dialog, fills its name and
 * password through fill, and waits with Settle.until for the outcome. Login state is read back
 * directly from AndroidConfiguration, the UserSession preferences and UserStorage. Because fill
 * always takes the latest alert dialog, each click that opens a dialog must come right before its
 * fill. logIn is borrowed from AccountsFlowTest.
 */
package cn.ralvonex.android.ui;

import static cn.ralvonex.android.ui.AccountsFlowTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.tab.MoreTabActivity;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.user.LoginUserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.SeededServer;
import host.Settle;

/**
 * The login, add-account and switch-account dialogs, and the older account screens, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    @Rule
    public final SeededServer server = new SeededServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used to read the logged-in user that the assertions check.
     */
    private final AndroidConfiguration configuration = new AndroidConfiguration(context);

    /** Types into the latest dialog's name and password fields and presses its positive button. */
    private static void fill(String name, String password) {
        // Relies on the dialog just opened being the latest one; if another dialog opened after
        // it, that dialog would receive the text instead.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The bookmarks entry is found by position, as the sixth touchable view under R.id.items. A
     * change in the number or order of the entries before it makes this click land on a different
     * row.
     */
    private static View bookmarkEntry(Activity more) {
        return more.findViewById(R.id.items).getTouchables().get(5);
    }

    @Test
    public void loginDialogOfTheMoreTabLogsInAndOpensTheBookmarks() throws Exception {
        final MoreTabActivity more = Robolectric.buildActivity(MoreTabActivity.class).setup().get();
        bookmarkEntry(more).performClick();
        fill("alice", "wrong");
        // A wrong password must leave a toast with this text. Waiting for it also makes sure the
        // first attempt has ended before the dialog opens again.
        Settle.until(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        bookmarkEntry(more).performClick();
        fill("alice", "secret1");
        // peek leaves the intent queued so that getNextStartedActivity can take it on the next
        // line.
        Settle.until(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MarkupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice", LoginUserManager.getLoginedUser(configuration).getUserName());
    }

    @Test
    public void accountIsAddedInAccountManAndSwitchedToFromTheTopBar() throws Exception {
        final AccountManActivity accounts = Robolectric.buildActivity(AccountManActivity.class).setup().get();
        ListView list = (ListView) accounts.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        fill("alice", "secret1");
        // The adapter holds the accounts plus two other rows, so a count of 1 + 2 means one
        // account is stored and 2 + 2 means two are.
        Settle.until(() -> list.getAdapter().getCount() == 1 + 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        fill("bob", "secret2");
        Settle.until(() -> list.getAdapter().getCount() == 2 + 2);

        // A long click on the top bar opens a list dialog. Position 1 is the entry expected to
        // make the second added account the logged-in one.
        accounts.findViewById(R.id.top).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Settle.until(() -> "bob".equals(LoginUserManager.getLoginedUser(configuration).getUserName()));
        // The bar's name is polled on its own because it can update after the stored login has
        // already changed.
        Settle.until(() -> ((android.widget.TextView) accounts.findViewById(R.id.top).findViewById(R.id.name)).getText().toString().contains("bob"));
    }

    @Test
    public void accountManStillListsALoginAfterARegistration() throws Exception {
        final AccountManActivity accounts = Robolectric.buildActivity(AccountManActivity.class).setup().get();
        // Calls the registration callback first, then checks that a login from the list still adds
        // exactly one account.
        accounts.onRegisterSuccessed("carol");
        ListView list = (ListView) accounts.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        fill("alice", "secret1");
        Settle.until(() -> list.getAdapter().getCount() == 1 + 2);
    }

    @Test
    public void accountManagerAddsSwitchesAndDeletesAccounts() throws Exception {
        ConfigPreferences session = new ConfigPreferences(context);
        // The first login goes straight through LoginActivity so that the manager opens with a
        // saved session.
        logIn(new Intent(), "alice", "secret1");
        Settle.until(() -> UserSession.loadUser(session) != null);
        final AccountManagerActivity manager = Robolectric.setupActivity(AccountManagerActivity.class);
        manager.findViewById(R.id.login).performClick();
        // The add button starts LoginActivity for a result. That intent drives the second login,
        // and receiveResult hands the login's result code back to the manager as the system would
        // on return.
        Intent add = shadowOf(manager).getNextStartedActivityForResult().intent;
        final LoginActivity second = logIn(add, "bob", "secret2");
        Settle.until(second::isFinishing);
        shadowOf(manager).receiveResult(add, shadowOf(second).getResultCode(), null);
        ListView list = (ListView) manager.findViewById(R.id.account_list);
        // The list has one row besides the accounts, so two accounts give a count of 3.
        assertEquals(2, list.getCount() - 1);

        // Tapping position 1 switches the session to the second account. The long click on
        // position 0 then deletes the first account once the dialog's ok view confirms it.
        list.performItemClick(null, 1, 1);
        Settle.until(() -> "bob".equals(UserSession.getUserId(session)));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ok).performClick();
        // After the deletion, one account plus the extra row remain, and storage agrees by holding
        // a single user.
        Settle.until(() -> list.getCount() == 1 + 1);
        assertEquals("bob", ((UserStoreBo) list.getItemAtPosition(0)).getUserName());
        assertEquals(1, UserStorage.loadAllUsers(context).size());
    }
}
