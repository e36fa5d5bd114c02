/*
 * Carries out the user actions on a note detail page. Replying, marking and favouriting check
 * login first, and marking and favouriting also check the network. Without a login they show a
 * tip, then open the account list when stored accounts exist and the login screen otherwise. Only
 * a logged-in user gets the reply screen or the background task. Link clicks open the image reader
 * with the page items, capped at 1000, and page refreshes report the viewed reply through
 * ReportUrlHelper.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import cn.ralvonex.android.jsandroid.FetchMarkedIdsTask;
import cn.ralvonex.android.jsandroid.PostNoteTask;
import cn.ralvonex.android.jsandroid.ReplyNoteTask;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ReportUrlHelper;
import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.android.util.NoteHolder;
import cn.ralvonex.android.widget.DismissPopupWindow;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.note.NoteContentController;
import cn.ralvonex.note.NoteLoadCallback;
import cn.ralvonex.note.NotePageSource;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.UiHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情操作监听器.
 */
class NoteContentActionHandler implements NoteLoadCallback {

    private final Activity activity;
    private final ForumNote forumNote;
    /**
     * Session source used for every login check and for loading the active user.
     */
    private final SplashSettings accountSource;
    private DismissPopupWindow popupWindow;

    private final String tag = NoteContentActionHandler.class.getSimpleName();
    private final NotePageSource noteAdapter;


    public NoteContentActionHandler(Activity activity, NotePageSource noteAdapter, ForumNote forumNote,
            SplashSettings accountSource) {
        this.activity = activity;
        this.forumNote = forumNote;
        this.accountSource = accountSource;
        this.noteAdapter = noteAdapter;
    }


    @Override
    public void onPageLoaded(ForumNotePageList notePageList, NoteContent noteContent) {
        if (!UserSession.isLoggedIn(accountSource)) {
            int message = R.string.tip_login_for_reply;
            UiHelper.showFormattedToast(activity, message, new Object[] {1});
            List<UserStoreBo> myUserList = UserStorage.loadAllUsers(activity);
            // Stored accounts lead to the account list and none to the login screen; both are
            // started for result with request code 2, unlike the mark and favourite paths, which
            // use plain startActivity.
            if (myUserList != null && myUserList.size() > 0) {
                Intent loginIntent = new Intent(activity, AccountManagementActivity.class);
                activity.startActivityForResult(loginIntent, 2);
            } else {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(loginIntent, 2);
            }
        } else {
            // noteAdapter must be a NoteContentController here, or the cast throws before the
            // reply screen starts.
            NoteHolder.getInstance().setNote((NoteContentController)noteAdapter);
            ForumModule forumModule = new ForumModule(forumNote.getCategoryId(), forumNote.getCategoryName());
            ActivityLauncher.startReplyWithContent(activity, forumModule, noteContent);
        }
    }


    @Override
    public void onLinkClicked(String url1, String url) {
        if (noteAdapter.getPageIndex() == 0) {
            forumNote.getNoteId();
        }
        int noteContentId = 0;
        // The last path segment up to its first dot must parse as an int, so ".../123.jpg" gives
        // 123; ".../abc.jpg" or a name without a dot fails, the failure is printed and 0 is used.
        try {
            String fileId = extractFileId(url);
            noteContentId = Integer.parseInt(fileId);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        ArrayList imageUrlList = noteAdapter.getItems();
        // More than 1000 items are cut to the first 1000 and a too-many tip is shown before the
        // reader opens; 1000 or fewer are passed unchanged.
        if (imageUrlList.size() > 1000) {
            ArrayList cappedImageList = new ArrayList();
            cappedImageList.clear();
            for (int index = 0; index < 1000; index++) {
                cappedImageList.add(imageUrlList.get(index));
            }
            UiHelper.showToastResId(activity, R.string.errcode_tip_too_many);
            ActivityLauncher.startImageReader(activity, url, cappedImageList, noteContentId, null);
        } else {
            ActivityLauncher.startImageReader(activity, url, imageUrlList, noteContentId, null);
        }
    }


    /**
     * Returns true only when a popup existed, was showing and has now been dismissed.
     */
    boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Returns the text between the last slash and the first dot after it, so "a/b/456.png" gives
     * "456"; empty or null input gives null, and input without a dot throws.
     */
    private String extractFileId(String fileId) {
        String category;
        if (!TextUtils.isEmpty(fileId)) {
            int index = fileId.lastIndexOf("/");
            fileId = fileId.substring(index + 1);
            category = fileId.substring(0, fileId.indexOf("."));
        } else {
            category = null;
        }
        return category;
    }


    @Override
    public void onPageRefreshed(ForumNotePageList notePageList, NoteContent noteContent) {
        // With no active user, the report carries an empty user name.
        User activeUser = UserSession.loadUser(accountSource);
        String activeUserName = activeUser == null ? "" : activeUser.getUserName();
        ReportUrlHelper.reportNote(activity, forumNote.getNoteId(), forumNote.getCategoryId(), noteContent.getStepNumber(),
                notePageList.getPageIndex(), noteContent.getAuthor(), noteContent.getAuthorId(),
                DateUtil.formatDate(noteContent.getTime()), activeUserName, noteContent.getReplyId());
    }


    @Override
    public void onLoadFailed(int errorCode, String comment) {
        User activeUser = new User();
        activeUser.setLoginId(errorCode);
        activeUser.setUserName(comment);
    }


    /**
     * Marks the reply at the top of the list: without network it posts an OptionalFlag and shows a
     * toast, and without login it shows the tip and opens the account list or login screen.
     * Otherwise it starts a PostNoteTask for the active user.
     */
    public void onListItemAction(ForumNotePageList notePageList, ListView contentListView) {
        if (!UiHelper.isNetworkAvailable((Context) activity)) {
            EventBus.getDefault().post(new OptionalFlag());
            int message = R.string.errcode_connect_nonetwork;
            UiHelper.showToastResId(activity, message);

        } else if (!UserSession.isLoggedIn(accountSource)) {
            int message = R.string.tip_login_for_mark;
            UiHelper.showFormattedToast(activity, message, new Object[] {1});
            List<UserStoreBo> myUserList = UserStorage.loadAllUsers(activity);
            if (myUserList != null && myUserList.size() > 0) {
                Intent loginIntent = new Intent(activity, AccountManagementActivity.class);
                activity.startActivity(loginIntent);
            } else {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
            }
        } else {
            NoteContent noteContent = null;
            try {
                // The first visible position plus the header count is taken as the top reply; any
                // failure, such as a non-NoteContent item, leaves noteContent null and the task is
                // still started with it.
                noteContent = (NoteContent)contentListView.getItemAtPosition(contentListView.getFirstVisiblePosition()
                        + contentListView.getHeaderViewsCount());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            startUserTask(UserSession.loadUser(accountSource), notePageList, noteContent);
        }
    }


    /**
     * Starts the task with whatever user and reply it is given, without the network or login
     * checks.
     */
    public void startUserTask(User activeUser, ForumNotePageList notePageList, NoteContent noteContent) {
        PostNoteTask userTask = new PostNoteTask(activity, activeUser, notePageList, noteContent);
        userTask.execute();
    }


    /**
     * Same checks as onListItemAction, then a ReplyNoteTask for the page instead of the marking
     * task.
     */
    public void onFavoriteClick(ForumNotePageList notePageList) {
        if (!UiHelper.isNetworkAvailable((Context) activity)) {
            int message = R.string.errcode_connect_nonetwork;
            UiHelper.showToastResId(activity, message);
            EventBus.getDefault().post(new OptionalFlag());
        } else if (!UserSession.isLoggedIn(accountSource)) {
            int message = R.string.tip_login_for_mark;
            UiHelper.showFormattedToast(activity, message, new Object[] {1});
            List<UserStoreBo> myUserList = UserStorage.loadAllUsers(activity);
            if (myUserList != null && myUserList.size() > 0) {
                Intent loginIntent = new Intent(activity, AccountManagementActivity.class);
                activity.startActivity(loginIntent);
            } else {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
            }
        } else {
            User activeUser = UserSession.loadUser(accountSource);
            startFavoriteTask(activeUser, notePageList);
        }
    }


    public void startFavoriteTask(User activeUser, ForumNotePageList notePageList) {
        ReplyNoteTask task = new ReplyNoteTask(activity, activeUser, notePageList);
        task.execute();
    }


    /**
     * The handler opens nothing over the page that back should close first, so the key goes on to
     * the activity's own handling.
     */
    public boolean handleBackKey() {
        return dismissPopup();
    }

    /**
     * Unlike the other task starters, this runs no network or login check first.
     */
    public void startReportTask(ForumNotePageList notePageList) {
        User activeUser = UserSession.loadUser(accountSource);
        FetchMarkedIdsTask task = new FetchMarkedIdsTask(activity, activeUser, notePageList);
        task.execute();
    }
    
   
}
