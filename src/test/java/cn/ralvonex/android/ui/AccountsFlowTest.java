/*
 * Walks whole account journeys against the seeded server: registering, logging out and in, adding,
 * switching and deleting accounts, and a login from an external token. register and logIn drive
 * the real screens by typing into fields and clicking buttons. Each step waits with Settle.until
 * on visible state before the next begins. Results are read from two places, the session user kept
 * in ConfigPreferences and the account list kept by UserStorage, and the assertions check both.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.network.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.SeededServer;
import host.Settle;

/**
 * Register, log out, log in, add, switch and delete accounts through the account screens, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFlowTest {
    @Rule
    public final SeededServer server = new SeededServer();
    private final Context context = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A new ConfigPreferences is built on each call, so it reflects what the activities wrote;
     * null means nobody is logged in.
     */
    private User sessionUser() {
        return UserSession.loadUser(new ConfigPreferences(context));
    }

    /**
     * Names come back in storage order, and the bracketed string assertions below depend on that
     * order.
     */
    private List<String> storedNames() {
        List<String> names = new ArrayList<String>();
        for (UserStoreBo bo : UserStorage.loadAllUsers(context)) {
            names.add(bo.getUserName());
        }
        return names;
    }

    /** Fills the register form with the SMS and picture codes the server issued. */
    private void register(String name, String password, final String mobile) throws Exception {
        // The form must first load its picture-code challenge. regCode stays null until then, and
        // its key is what the server files the picture code under.
        final RegisterActivity form = Robolectric.setupActivity(RegisterActivity.class);
        Settle.until(() -> form.regCode != null);
        type(form, R.id.loginname, name);
        type(form, R.id.password, password);
        type(form, R.id.passowrdconfirm, password);
        type(form, R.id.phone, mobile);
        form.findViewById(R.id.getcaptcha).performClick();
        // The SMS request runs asynchronously, so its code is read from server.lastCode only after
        // the server has recorded one for that mobile. The same lookup with regCode's key returns
        // the picture code.
        Settle.until(() -> server.lastCode(mobile) != null);
        type(form, R.id.captcha, server.lastCode(mobile));
        type(form, R.id.piccode, server.lastCode(form.regCode.getKey()));
        form.findViewById(R.id.register_btn).performClick();
        // A successful registration finishes the form and shows the registersuccess toast. The
        // session user is then the new account, which the second test relies on.
        Settle.until(form::isFinishing);
        assertEquals(context.getString(R.string.registersuccess), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Static and package-visible so the other account tests can reuse it. It only clicks login and
     * returns at once, leaving callers to wait for isFinishing or a toast. The intent parameter
     * lets a caller pass the one an account screen started for a result.
     */
    static LoginActivity logIn(Intent intent, String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_name_edit, name);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void newUserRegistersLogsOutAndLogsInAgain() throws Exception {
        register("dave", "pw2468cd", "13900000004");
        AccountManagementActivity accounts = Robolectric.setupActivity(AccountManagementActivity.class);
        accounts.findViewById(R.id.account_list_logout).performClick();
        // Logging out asks for confirmation; the dialog's delete view carries it out, after which
        // the session must be empty.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.account_list_dialog_delete).performClick();
        Settle.until(() -> sessionUser() == null);

        final LoginActivity refused = logIn(new Intent(), "dave", "wrong");
        Settle.until(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open, so isFinishing staying false marks the failure
        // alongside the toast.
        assertFalse(refused.isFinishing());
        final LoginActivity login = logIn(new Intent(), "dave", "pw2468cd");
        Settle.until(login::isFinishing);
        assertEquals("dave", sessionUser().getUserName());
    }

    @Test
    public void secondAccountIsAddedSwitchedToAndDeleted() throws Exception {
        register("erin", "pw1357ab", "13900000005");
        assertEquals("erin", sessionUser().getUserName());
        AccountManagementActivity accounts = Robolectric.setupActivity(AccountManagementActivity.class);
        accounts.findViewById(R.id.account_list_add_new).performClick();
        // Adding starts LoginActivity for a result. Logging in with that intent stores the new
        // account next to the registered one before the result is returned.
        Intent add = shadowOf(accounts).getNextStartedActivityForResult().intent;
        final LoginActivity login = logIn(add, "alice", "secret1");
        Settle.until(login::isFinishing);
        assertEquals("[alice, erin]", storedNames().toString());
        // The success toast for the added account is checked only after the login's result code
        // and intent are handed back to the management screen.
        shadowOf(accounts).receiveResult(add, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(context.getString(R.string.login_success_hint, "alice"), ShadowToast.getTextOfLatestToast());
        assertEquals("alice", sessionUser().getUserName());

        final AccountManagementActivity switcher = Robolectric.setupActivity(AccountManagementActivity.class);
        ListView list = (ListView) switcher.findViewById(R.id.account_list_listview);
        // Position 1 holds the second stored name. Tapping it switches the session and finishes
        // the screen.
        list.performItemClick(null, 1, 1);
        Settle.until(switcher::isFinishing);
        assertEquals("erin", sessionUser().getUserName());
        assertEquals(context.getString(R.string.login_success_hint, "erin"), ShadowToast.getTextOfLatestToast());

        final AccountManagementActivity manager = Robolectric.setupActivity(AccountManagementActivity.class);
        ListView rows = (ListView) manager.findViewById(R.id.account_list_listview);
        // Long-pressing position 0 removes the first stored account after confirmation, while the
        // session user, on the other account, stays as it was.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.account_list_dialog_delete).performClick();
        Settle.until(() -> storedNames().size() == 1);
        assertEquals("[erin]", storedNames().toString());
        assertEquals("erin", sessionUser().getUserName());
    }

    @Test
    public void tokenFromAnotherAppSignsInThroughThirdLogin() throws Exception {
        final AccountManagementActivity accounts = Robolectric.setupActivity(AccountManagementActivity.class);
        // Runs the login task directly with an id, a token and an expiry one hour ahead (3,600,000
        // ms). The activity is passed twice, and the test waits for it to finish.
        new cn.ralvonex.sso.login.LoginTask(accounts, new ConfigPreferences(context), "openid9", "token9",
                System.currentTimeMillis() + 3600000L, "qq", accounts).execute();
        Settle.until(accounts::isFinishing);
        User user = sessionUser();
        // The stored user name is the type string, an underscore and the id. The token is kept as
        // the access token.
        assertEquals("qq_openid9", user.getUserName());
        assertEquals("token9", user.getAccessToken());
        assertEquals(User.tencentWeiboType, user.getUserType());
        assertTrue(storedNames().contains("qq_openid9"));
    }
}
