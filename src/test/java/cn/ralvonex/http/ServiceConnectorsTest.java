/*
 * Runs the connectors against a SeededServer rule, which the JUnit rule gives to every test. The
 * seed data includes the user alice with password secret1, note 101 in "free" with three floors, a
 * version code of "200" and a splash plan with festival "f1". Logins feed later calls: alice()
 * logs in afresh and passes the returned User to replies, bookmarks and session refresh. Note
 * pages are read in one piece or streamed to a listener in batches, checked by a Cancellable.
 */
package cn.ralvonex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.asyncload.Cancellable;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.VersionBo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.facade.login.UserRefresher;
import cn.ralvonex.listener.NoteLoadListener;
import cn.ralvonex.network.UpdateConnector;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.SeededServer;

/**
 * The app's connectors against the stand-in server on this machine (the service URLs of
 * res/values/config.xml point at it).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final SeededServer server = new SeededServer();

    private User alice() {
        // Each call logs in again, so every test gets a User with a fresh cookie.
        ApiResult result = LoginService.login(context, "alice", "secret1", null, null, null);
        assertTrue(result.isSuccess());
        return (User) result.getData();
    }

    @Test
    public void registeredUserLogsIn() {
        assertTrue(UserConnector.getRegCode(context, "13900000009").isSuccess());
        // Reads the code the server issued for that number, so registration can go ahead without
        // an SMS.
        String code = server.lastCode("13900000009");
        assertTrue(UserConnector.regNew(context, "carol", "pw9", "13900000009", code).isSuccess());
        ClientRecvObject login = UserConnector.login(context, "carol", "pw9");
        assertTrue(login.isSuccess());
        User user = (User) login.getClientData();
        assertEquals("carol", user.getUserName());
        assertNotNull(user.getCookie());
        // A wrong password is refused with the server's message.
        ClientRecvObject wrong = UserConnector.login(context, "carol", "pw8");
        assertFalse(wrong.isSuccess());
        assertNotNull(wrong.getMessage());
    }

    @Test
    public void failedRefreshLoginLeavesUserAndRetrySucceeds() {
        ConfigPreferences session = new ConfigPreferences(context);
        User user = alice();
        String cookie = user.getCookie();
        // The session stores the password in its encrypted form, so the wrong one is put through
        // the same encryption.
        user.setPassword(SerializationUtils.encryptWithNativeKey("wrong"));
        UserSession.saveUser(session, user);
        assertFalse(UserRefresher.refreshUser(context, session));
        // A failed refresh leaves the User's cookie as it was.
        assertEquals(cookie, user.getCookie());
        user.setPassword(SerializationUtils.encryptWithNativeKey("secret1"));
        // The retry sees the password set on the same User after saveUser. On success that object
        // gets a new cookie, which is also written to the first saved account.
        assertTrue(UserRefresher.refreshUser(context, session));
        assertFalse(cookie.equals(user.getCookie()));
        assertEquals(user.getCookie(), UserStorage.loadAllUsers(context).get(0).getUser().getCookie());
        UserSession.clearUser(session);
    }

    @Test
    public void thirdPartyLoginSendsTokenIntact() {
        // The token and user id contain +, / and =, which URL form encoding treats specially, so
        // the check shows they reach the server and come back unchanged. The expiry is one hour
        // ahead (3,600,000 ms).
        ApiResult result = LoginService.thirdPartyLogin(context, "a+b/c=", System.currentTimeMillis() + 3600000L,
                "id+1", "qq");
        assertTrue(result.isSuccess());
        assertEquals("a+b/c=", ((User) result.getData()).getAccessToken());
        assertEquals("id+1", ((User) result.getData()).getSsoUserId());
    }

    @Test
    public void loadsHotList() {
        ApiResult result = ForumConnector.getHotNotes(context, null, 1, 20, 0, 0);
        assertTrue(result.isSuccess());
        List<?> notes = (List<?>) result.getData();
        assertFalse(notes.isEmpty());
        assertTrue(notes.get(0) instanceof ForumNote);
    }

    @Test
    public void loadsNoteContentPlainAndStreamed() {
        // The one-piece read returns the whole first page of note 101: its id and the three seeded
        // floors.
        ApiResult plain = ForumConnector.getNoteContent(context, "free", 101, 1, null, false);
        assertTrue(plain.isSuccess());
        NoteContentList page = (NoteContentList) plain.getData();
        assertEquals(101, page.getId());
        assertEquals(3, page.getList().size());

        final List<Entity> floors = new ArrayList<Entity>();
        // The streamed read must hand the listener the same three floors, in order, with the
        // second one holding the welcome text.
        ApiResult streamed = ForumConnector.getNoteContentAndroid(context, "free", 101, 1, null, false,
                notCancelled(), collect(floors, new ArrayList<Integer>()));
        assertTrue(streamed.isSuccess());
        assertEquals(3, floors.size());
        assertTrue(((NoteContent) floors.get(1)).getContent().contains("Welcome"));
    }

    @Test
    public void noteStreamArrivesInBatchesOfFiveAndReportsMissingNote() {
        User alice = alice();
        for (int i = 0; i < 3; i++) {
            // Three replies bring note 101 to six floors: the three seeded ones plus these.
            assertTrue(ForumConnector.replyNote(context, alice, "free", 101, "more " + i, null, 0).isSuccess());
        }
        List<Entity> floors = new ArrayList<Entity>();
        List<Integer> batches = new ArrayList<Integer>();
        ForumConnector.getNoteContentAndroid(context, "free", 101, 1, null, false, notCancelled(),
                collect(floors, batches));
        assertEquals(6, floors.size());
        // Six floors arrive as a batch of 5 and then a batch of 1.
        assertEquals("[5, 1]", batches.toString());

        ApiResult missing = ForumConnector.getNoteContentAndroid(context, "free", 999, 1, null, false,
                notCancelled(), collect(floors, batches));
        // A note that does not exist ends the stream with error code 61; the lists passed in are
        // not checked again.
        assertEquals(61, missing.getErrorCode());
    }

    @Test
    public void postsReply() {
        ApiResult reply = ForumConnector.replyNote(context, alice(), "free", 101, "A reply from the test", null, 0);
        assertTrue(reply.isSuccess());
        // The page is read again after the reply, and the new text must be the last floor.
        NoteContentList page = (NoteContentList) ForumConnector.getNoteContent(context, "free", 101, 1, null, true).getData();
        NoteContent last = (NoteContent) page.getList().get(page.getList().size() - 1);
        assertEquals("A reply from the test", last.getContent());
    }

    @Test
    public void addsAndListsBookmark() {
        User user = alice();
        assertTrue(MarkApi.addMark(context, "free", "Hello everyone", 101, user.getLoginId(), user.getUserName(), 0, 2,
                user).isSuccess());
        // The first entry of alice's bookmark list must point at note 101.
        ApiResult list = MarkApi.getMarkList(context, user, 20, 1);
        assertTrue(list.isSuccess());
        MarkBo mark = (MarkBo) ((MarkList) list.getData()).getList().get(0);
        assertEquals(101, mark.getNoteId());
    }

    @Test
    public void checksForUpdate() {
        ClientRecvObject result = UpdateConnector.checkNewVersion(context, "480x800", 0);
        assertTrue(result.isSuccess());
        // The version code comes back as the string "200".
        assertEquals("200", ((VersionBo) result.getClientData()).getVcode());
    }

    @Test
    public void readsSplashPlan() {
        ApiResult result = FestivalApi.getFestivalStand(context, 480, 800);
        assertTrue(result.isSuccess());
        SplashPlan plan = (SplashPlan) result.getData();
        assertEquals("f1", plan.getImages().get(0).getFestivalId());
    }

    /**
     * Never cancels, so a stream always runs to its end.
     */
    private static Cancellable notCancelled() {
        return new Cancellable() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
    }

    /**
     * Records each batch's length in batches and every entity in floors, in arrival order; the
     * other two callbacks are left empty.
     */
    private static NoteLoadListener collect(final List<Entity> floors, final List<Integer> batches) {
        return new NoteLoadListener() {
            @Override
            public void onEntitiesLoaded(Entity[] entities) {
                batches.add(entities.length);
                for (Entity e : entities) {
                    floors.add(e);
                }
            }

            @Override
            public void onNoteLoaded(NoteContentList noteContentList, int total) {
            }

            @Override
            public void onNoteListLoaded(int loadType, boolean success, NoteContentList noteContentList, int total) {
            }
        };
    }
}
