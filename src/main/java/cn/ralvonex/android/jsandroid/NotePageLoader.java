/*
 * Lets a page mark a forum note, unmark it, or check whether it is marked. loadNotePage and
 * loadNoteThread share the same gate. With no network they post OptionalFlag() and show a toast.
 * With nobody logged in they show a toast and open LoginActivity when no account is stored, or
 * AccountManagementActivity otherwise. Only a logged-in user goes on: loadNotePage starts
 * PostNoteTask to add the mark, loadNoteThread starts ReplyNoteTask to remove it, and
 * checkMarkedFloor starts FetchMarkedIdsTask. The outcome comes back later as OptionalFlag events
 * posted by those tasks.
 */
package cn.ralvonex.android.jsandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.android.ui.AccountManagementActivity;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.UiHelper;

import java.util.List;

public class NotePageLoader {
    private final String tag = NotePageLoader.class.getSimpleName();
    private final Activity activity;
    private final ForumNote note;
    /**
     * UserSession reads this to check login state and to load the user.
     */
    private final SplashSettings accountContext;

    public NotePageLoader(Activity activity, ForumNote note, SplashSettings account) {
        this.activity = activity;
        this.note = note;
        this.accountContext = account;
    }

    /**
     * Adds a mark for the note in noteList. The outcome arrives later as an OptionalFlag event
     * from PostNoteTask.
     */
    public void loadNotePage(ForumNotePageList noteList) {
        // 检查网络
        if (!UiHelper.isNetworkAvailable((Context) activity)) {
            // Posted before returning so that listeners waiting on an outcome still get an event
            // when no request is sent.
            de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag());
            UiHelper.showToastResId(activity, R.string.unavailablenetwork);
            return;
        }
        // 检查是否有用户登陆
        if (!UserSession.isLoggedIn(accountContext)) {
            // This path posts no OptionalFlag event; the user is sent to log in instead.
            UiHelper.showFormattedToast(activity, R.string.can_only_login_with_account_limit, 1);
            List<UserStoreBo> list = UserStorage.loadAllUsers(activity);
            Intent intent = null;
            // A null or empty stored-user list means there is no account to switch to, so a fresh
            // login screen opens.
            if (list == null || list.size() <= 0) {
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                // 跳转到登陆界面的逻辑
                intent = new Intent(activity, AccountManagementActivity.class);
                activity.startActivity(intent);
            }
        } else {
            User user = UserSession.loadUser(accountContext);
            // Passing null content makes PostNoteTask send 0 for both the reply id and the step
            // number.
            postNote(user, noteList, null);
        }
    }

    /**
     * Starts the add-mark task directly, with no network or login check. noteList must not be
     * null, because the task reads its fields.
     */
    public void postNote(User user, ForumNotePageList noteList, NoteContent noteContent) {
        new PostNoteTask(activity, user, noteList, noteContent).execute();
    }


    /**
     * Removes the mark for the note in noteList, behind the same network and login gate as
     * loadNotePage.
     */
    public void loadNoteThread(ForumNotePageList noteList) {
        if (!UiHelper.isNetworkAvailable((Context) activity)) {
            UiHelper.showToastResId(activity,
                    R.string.unavailablenetwork);
            // Here the toast is shown before the event is posted, the reverse of loadNotePage.
            de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag());
            return;
        }
        // 检查是否有用户登陆
        if (!UserSession.isLoggedIn(accountContext)) {
            UiHelper.showFormattedToast(activity, R.string.can_only_login_with_account_limit, 1);
            List<UserStoreBo> list = UserStorage.loadAllUsers(activity);
            Intent intent = null;
            if (list == null || list.size() <= 0) {
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                // 跳转到登陆界面的逻辑
                intent = new Intent(activity, AccountManagementActivity.class);
                activity.startActivity(intent);
            }
        } else {
            User user = UserSession.loadUser(accountContext);
            fetchNotePage(user, noteList);
        }
    }

    /**
     * Starts the remove-mark task directly, with no network or login check. noteList must not be
     * null.
     */
    public void fetchNotePage(User user, ForumNotePageList noteList) {
        new ReplyNoteTask(activity, user, noteList).execute();
    }

    /**
     * Loads the user without a login check and asks FetchMarkedIdsTask whether this note is
     * already marked.
     */
    public void checkMarkedFloor(ForumNotePageList noteList) {
        FetchMarkedIdsTask task = new FetchMarkedIdsTask(activity, UserSession.loadUser(accountContext), noteList);
        task.execute();
    }

}
