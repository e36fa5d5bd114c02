/*
 * Covers sharing from a note screen and a daily mood view, the Weibo dialog, and the in-app web
 * screens. The note test opens NoteContentActivity from a launcher intent and waits until its
 * first page has loaded. It then uses tap() to open a share dialog and click each target by key,
 * checking the toast, clipboard, started intent or dialog that each target leaves. Weibo sharing
 * is tried twice: without a saved token it first starts the auth screen, and once SinaTokenStore
 * holds a token it shows its own compose dialog. The other tests drive WebViewActivity and the ad
 * banner, calling the WebViewClient directly and reading back the intents they start.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.advertisement.AdvertisementManager;
import cn.ralvonex.android.advertisement.RalvonexAdBanner;
import cn.ralvonex.android.bo.NewDailyMoodBo;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.share.ShareItem;
import cn.ralvonex.android.view.DailyMoodView;
import cn.ralvonex.android.widget.ShareSinaDialog;
import cn.ralvonex.bo.Advertisement;
import cn.ralvonex.bo.AdvertisementList;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SinaWBAuthActivity;
import cn.ralvonex.sso.share.SinaWeiboShareHandler;
import cn.ralvonex.sso.share2.SinaTokenStore;
import cn.ralvonex.user.LoginUserManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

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
 * The share targets other than WeChat, through the SDK stand-ins, and the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWebTest {

    /**
     * JUnit sets this rule up around each test; the note page and the share links depend on the
     * server it provides.
     */
    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void noteSharedToEachTarget() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        LongForumNote note = new LongForumNote();
        note.setCategoryId("free");
        note.setNoteId(101);
        ActivityLauncher.startLongForumNote(tab, note);
        NoteContentActivity activity = Robolectric.buildActivity(NoteContentActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        // Polls up to 200 rounds until the controller reports a page index of 1 or more, which
        // marks the note content as loaded.
        for (int round = 0; round < 200 && activity.noteController.getCurrentPageIndex() < 1; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        // Wrapped in a Runnable so that tap() can open the note's share dialog again before each
        // target.
        Runnable share = () -> activity.findViewById(R.id.button_share).performClick();
        tap(share, R.id.more_menu, "qq");
        // The qq target reports a missing client with a toast, and qzone below does the same with
        // its own text.
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        tap(share, R.id.more_menu, "qzone");
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        tap(share, R.id.more_menu, "copylink");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the note's share URL, built from its category and id, on the clipboard.
        assertEquals("http://localhost:8090/v/page/note?item=free&id=101&f=daily-a", clip.getText().toString());
        assertEquals(activity.getString(R.string.title_menu_copy_link), ShadowToast.getTextOfLatestToast());
        // No Weibo app and no token: the app signs in first, and the sign-in stand-in refuses.
        tap(share, R.id.more_menu, "sinaweibo");
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinaWBAuthActivity.class.getName(), auth.getComponent().getClassName());
        // Building the auth activity runs its sign-in flow, which fails here and leaves the
        // share_fail toast.
        Robolectric.buildActivity(SinaWBAuthActivity.class, auth).setup();
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        // Signed in, the app asks for the post's words in its own dialog.
        Bundle token = new Bundle();
        token.putString("access_token", "token");
        token.putString("expires_in", "3600");
        // A saved token with a 3600-second expiry makes the app treat the user as signed in to
        // Weibo.
        SinaTokenStore.saveToken(activity, Oauth2AccessToken.parseAccessToken(token));
        tap(share, R.id.more_menu, "sinaweibo");
        Dialog sina = ShadowDialog.getLatestDialog();
        TextView send = (TextView) sina.findViewById(R.id.share_btn_send);
        assertEquals("Cancel Send", ((TextView) sina.findViewById(R.id.btn_close)).getText() + " " + send.getText());
        // Heights above zero show that the send button and the tsinatxt2 field were laid out, not
        // just inflated.
        assertTrue(send.getHeight() > 0 && sina.findViewById(R.id.tsinatxt2).getHeight() > 0);
        sina.findViewById(R.id.btn_close).performClick();
        assertFalse(sina.isShowing());

        // SMS is in the chooser that a long press on a daily mood opens.
        DailyMoodView mood = new DailyMoodView(activity);
        // The mood is built from JSON holding a creation time, a title and an author, which feed
        // the share text below.
        mood.bindEntity(new NewDailyMoodBo(new JSONObject(
                "{\"dailyCreateTime\":\"2026-12-16 10:00:00\",\"dailyTitle\":\"Mood\",\"dailyAuthor\":\"alice\"}")), 0);
        // A long press on the title opens the chooser, whose grid is gv_share_items rather than
        // more_menu.
        tap(() -> mood.findViewById(R.id.title).performLongClick(), R.id.gv_share_items, "sms");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The SMS body is the title, a double space, the author after an at sign, and then the
        // daily link.
        assertEquals("Mood  @alice http://daily.forum.example/", sms.getStringExtra("sms_body"));
    }

    @Test
    public void sinaPostThatCannotStartSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle token = new Bundle();
        token.putString("access_token", "token");
        token.putString("expires_in", "3600");
        SinaTokenStore.saveToken(activity, Oauth2AccessToken.parseAccessToken(token));
        // The picture to post is a file that is not there.
        ShareSinaDialog sina = new ShareSinaDialog(activity, new SinaWeiboShareHandler(activity),
                new ShareContent(null, "T", "X", activity.getCacheDir() + "/none.jpg", null));
        sina.show();
        sina.findViewById(R.id.share_btn_send).performClick();
        // Idling the main looper delivers the failed post's callback before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A post that cannot start is reported with the login-failed string.
        assertEquals(activity.getString(R.string.ralvonex_login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerPageClosesOnItsResult() throws Exception {
        // The splash sets web registration when the server's regType is "1".
        UserConfigurationUtils.getConfig(RuntimeEnvironment.getApplication()).setRegisterType(RegisterTypeEnum.WEB);
        // Registration type is shared configuration, so the finally block puts it back to CLIENT
        // for later tests.
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // With WEB registration, the register button starts a web screen instead of the in-app
            // form.
            login.findViewById(R.id.register).performClick();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            assertEquals("http://localhost:8090/v/page/register", shadowOf(web.webView).getLastLoadedUrl());
            assertFalse(web.isFinishing());
            // The page ends by going to its result URL.
            shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, "http://okalice", null);
            assertTrue(web.isFinishing());
        } finally {
            UserConfigurationUtils.getConfig(RuntimeEnvironment.getApplication()).setRegisterType(RegisterTypeEnum.CLIENT);
        }
    }

    @Test
    public void phoneLinkInTheBrowserOpensTheDialler() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("constant_webview_url", "http://localhost:8090/v/page/register")).setup().get();
        // A tel link must go to the dialler through ACTION_VIEW while the web view keeps its
        // loaded page.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "tel:10086");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals("http://localhost:8090/v/page/register", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void promotionAdOpensWithTheLoginCookieOverHttps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidConfiguration configuration = new AndroidConfiguration(activity);
        User alice = new User();
        alice.setUserName("alice");
        alice.setCookie("c=1");
        // A logged-in user with a cookie lets the banner attach that cookie to the ad link.
        LoginUserManager.setLoginUser(configuration, alice);
        Advertisement ad = new Advertisement();
        ad.setHref("http://3g.forum-site.example/g/app.jsp?turl=event");
        ad.setUrl("http://localhost:8090/v/upload/files/cat.png");
        AdvertisementList ads = new AdvertisementList();
        ads.setAdList(new ArrayList<Entity>(Collections.singletonList(ad)));
        RalvonexAdBanner banner = new RalvonexAdBanner(activity, configuration,
                new AdvertisementManager(activity, configuration, new RelativeLayout(activity), ads, AdvertisementManager.PAGE_TYPE_HOT), ads);
        // Clicking the banner switches the link to https and appends fr=app_android and uchk with
        // the URL-encoded cookie, so c=1 becomes c%3D1.
        banner.onClick(banner);
        assertEquals("https://3g.forum-site.example/g/app.jsp?turl=event&fr=app_android&uchk=c%3D1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("constant_webview_url"));
    }

    /** Opens a share dialog and taps the target of that key in its grid. */
    private static void tap(Runnable open, int grid, String key) throws Exception {
        open.run();
        // Waits until the newest dialog is showing and contains the requested grid.
        Settle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(grid) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView items = (GridView) dialog.findViewById(grid);
        // Every item whose key matches is clicked, and a key with no match clicks nothing.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (key.equals(((ShareItem) items.getAdapter().getItem(i)).getKey())) {
                items.performItemClick(null, i, i);
            }
        }
        // Idling the main looper lets the click's posted work run before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
