/*
 * Drives the account activation screen against the seeded server. The register helper first asks
 * the server for a registration code for a mobile number, then registers with the code the server
 * last issued for that number, and returns the new User. The test logs that user in before it
 * opens the activation screen. It then checks two things: submitting with no mobile number only
 * raises a toast, and submitting with a number opens the SMS dialog, whose reminder text and
 * SENDTO body carry the same code.
 */
package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.widget.SendSMSDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.user.LoginUserManager;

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
 * The account screens against the stand-in server: register, log in and out, activate.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public final SeededServer server = new SeededServer();
    private final Context context = RuntimeEnvironment.getApplication();

    /** A user registered through the connector, as RegisterActivity registers one. */
    private User register(String name, String password, String mobile) {
        assertTrue(UserConnector.getRegCode(context, mobile, name).isSuccess());
        // The code is read only after getRegCode succeeds, because lastCode returns the one issued
        // for this mobile. A failed registration puts the server's message into the assertion
        // failure.
        ClientRecvObject result = UserConnector.regNew(context, name, password, mobile, server.lastCode(mobile));
        assertTrue(result.getMessage(), result.isSuccess());
        return (User) result.getClientData();
    }

    @Test
    public void activationShowsTheSmsDialogWithTheServersCode() throws Exception {
        User user = register("carol", "pass4321", "13900000003");
        LoginUserManager.setLoginUser(new AndroidConfiguration(context), user);
        Activity activity = Robolectric.setupActivity(UserActivateActivity.class);
        activity.findViewById(R.id.submit).performClick();
        // The mobile field is still empty at the first submit, so the only result is the request
        // toast and no dialog opens.
        assertEquals(context.getString(R.string.mobilerequest), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.mobile)).setText("13900000003");
        activity.findViewById(R.id.submit).performClick();
        Settle.until(() -> ShadowDialog.getLatestDialog() instanceof SendSMSDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String remind = ((TextView) dialog.findViewById(R.id.sendsms_remind)).getText().toString();
        dialog.findViewById(R.id.sendsms).performClick();
        // The send button starts an SMS intent whose body is the code. That code is then compared
        // with the reminder text read before the click.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String code = sms.getStringExtra("sms_body");
        assertNotNull(code);
        assertEquals(context.getString(R.string.sendSMS_remind, code), remind);
    }
}
