/*
 * Covers the stores behind accounts, reading history and board history. Accounts are saved and
 * replaced by name, listed in name order, and cleared of a mobile number that another account
 * takes at login. The last-login lookup prefers a named account and otherwise falls back to the
 * most recent login time. History keeps one row per note with the latest read on top and marks
 * notes in a list as read.
 */
package cn.ralvonex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saved-accounts store that the login, account and splash screens keep and read.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The name is set on both the stored record and its User, while the mobile number lives only
     * on the User, which is where mobileOf reads it.
     */
    private static UserStoreBo account(String name, String mobile) {
        User user = new User();
        user.setUserName(name);
        user.setMobileNumber(mobile);
        UserStoreBo bo = new UserStoreBo();
        bo.setUserName(name);
        bo.setUser(user);
        return bo;
    }

    /**
     * Reads back through UserDBDataManager, the older screens' path, so checks cover what both
     * stores see.
     */
    private String mobileOf(String name) {
        return UserDBDataManager.loadUserByName(context, name).getUser().getMobileNumber();
    }

    @Test
    public void accountsAreReplacedByNameAndListedByName() {
        // Bob is saved twice with different mobiles: the second save must reuse his row and id,
        // leave two accounts in all, and list alice before bob by name.
        UserStoreBo bob = account("bob", "139");
        UserStorage.saveUserStore(context, bob, true);
        UserStorage.saveUserStore(context, account("alice", "138"), true);
        UserStoreBo again = account("bob", "137");
        UserStorage.saveUserStore(context, again, true);

        List<UserStoreBo> all = UserStorage.loadAllUsers(context);
        assertEquals(2, all.size());
        assertEquals("alice", all.get(0).getUserName());
        assertEquals(bob.getId(), again.getId());
        assertEquals("137", all.get(1).getUser().getMobileNumber());
    }

    @Test
    public void accountLoggedInTakesItsMobileFromTheOthers() {
        UserStorage.saveUserStore(context, account("bob", "139"), true);
        UserStorage.saveUserStore(context, account("carol", "138"), true);
        UserStoreBo alice = account("alice", "139");
        UserStorage.saveUserStore(context, alice, true);
        // Alice now has 139, the same number as bob, so the sync blanks bob's mobile to "" and
        // leaves carol's 138 alone.
        UserStorage.syncSameMobileUsers(context, alice);
        assertEquals("", mobileOf("bob"));
        assertEquals("139", mobileOf("alice"));
        assertEquals("138", mobileOf("carol"));

        // The older screens' twin does the same when an account is made the main one.
        UserStoreBo carol = account("carol", "139");
        // Carol is not saved again first: changeMainAccount itself must write her new mobile 139
        // and blank alice's.
        UserDBDataManager.changeMainAccount(context, carol);
        assertEquals("", mobileOf("alice"));
        assertEquals("139", mobileOf("carol"));
    }

    @Test
    public void lastLoginUserIsTheNamedOneElseTheLatestLogin() throws Exception {
        UserDBDataManager.addUser(context, account("alice", "1"), true);
        // The 5 ms pause gives bob a later login time than alice, so "latest login" has one clear
        // answer.
        Thread.sleep(5);
        UserDBDataManager.addUser(context, account("bob", "2"), true);
        UserDBDataManager.addUser(context, account("never", "3"), false);
        // A saved account named directly wins even though it never logged in, while an unknown
        // name falls back to bob, the latest login.
        assertEquals("never", UserDBDataManager.getLastLoginUser(context, "never").getUserName());
        assertEquals("bob", UserDBDataManager.getLastLoginUser(context, "gone").getUserName());
        // Saving again without a login keeps the time it had.
        UserDBDataManager.addUser(context, account("alice", "4"), false);
        assertEquals("bob", UserDBDataManager.getLastLoginUser(context, null).getUserName());
    }

    @Test
    public void accountWithDigitNameAndNoUserDataStaysListed() {
        UserStorage.saveUserStore(context, account("alice", "138"), true);
        // Inserted straight through the provider: a name made only of digits, a timestamp of 1 and
        // no serialized user data. Both listing calls must still count it.
        ContentValues row = new ContentValues();
        row.put("USERNAME", "13900000001");
        row.put("TIME_STAMP", 1L);
        context.getContentResolver().insert(new UserTable().getContentUri(context), row);
        assertEquals(2, UserStorage.loadAllUsers(context).size());
        assertEquals(2, UserDBDataManager.getUserList(context).size());
    }

    /**
     * Every note is in category "free", so history rows differ only by note id.
     */
    private static ForumNote note(int noteId, String title) {
        ForumNote note = new ForumNote();
        note.setCategoryId("free");
        note.setNoteId(noteId);
        note.setTitle(title);
        return note;
    }

    @Test
    public void readNoteIsOneHistoryRowOnTopAndMarkedReadInLists() throws Exception {
        HistoryDBDataManager.insert(context, note(101, "First"), 0);
        Thread.sleep(5);
        HistoryDBDataManager.insert(context, note(102, "Second"), 0);
        Thread.sleep(5);
        // Note 101 is read again with a new title; it must replace its first row and move above
        // 102, leaving two rows.
        HistoryDBDataManager.insert(context, note(101, "First again"), 0);
        List<Entity> history = HistoryDBDataManager.getList(context, 1, 20);
        assertEquals(2, history.size());
        assertEquals("First again", ((HistoryBo) history.get(0)).getTitle());

        ForumNote read = note(101, null);
        ForumNote unread = note(103, null);
        // Returns how many notes in the list were found in history (1 here) and sets the read flag
        // on each of those notes.
        assertEquals(1, HistoryDBDataManager.checkNoteListReaded(context, Arrays.<Entity>asList(read, unread)));
        assertTrue(read.isReaded());
        assertFalse(unread.isReaded());
    }

    @Test
    public void clearingBoardHistoryWithNothingToKeepClearsIt() {
        ModuleHistoryDBDataManager.insert(context, new ForumModule("5", "Town"), 7);
        ModuleHistoryDBDataManager.insert(context, new ForumModule("6", "City"), 7);
        // Passing null as the notes to keep clears every board saved under 7 and reports success.
        assertTrue(ModuleHistoryDBDataManager.clearExceptEntities(context, 7, null));
        assertEquals(0, ModuleHistoryDBDataManager.getModuleList(context).size());
    }
}
