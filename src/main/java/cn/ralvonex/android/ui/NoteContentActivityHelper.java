/*
 * Carries out the actions of a forum post reader for its Activity: bookmarking, queuing the post
 * for download, opening the reply screen, toggling night mode, copying the page URL, applying the
 * orientation setting and opening the image reader. Several actions first check the login state
 * held in the configuration and, when signed out, show a login dialog instead of acting. The post
 * entity, controller and configuration given at construction are shared by these actions, while
 * per-page data arrives as a ForumNotePageList argument. Bookmarking runs its network call in an
 * AsyncTask and reports the outcome on the UI thread.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.util.DeviceUtils;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.network.MarkConnector;
import cn.ralvonex.network.QingConnecor;
import cn.ralvonex.note.INoteController;
import cn.ralvonex.note.OnNoteOptionListener;
import cn.ralvonex.option.ScreenOrientationModeEnum;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ClipboardUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;
import cn.ralvonex.util.NoteContentUtils;

/**
 * 关于处理浏览帖子相关的逻辑
 *
 */
class NoteContentActivityHelper implements OnNoteOptionListener {
    /**
     * Passed to NoteContentUtils.getReplyContent in onReplyClicked as the word count for the reply
     * content.
     */
    private static final int RELY_WORD_COUNT = 400;
    private final String TAG = NoteContentActivityHelper.class.getSimpleName();
    private final Activity mActivity;
    private final ForumNote noteEntity;
    private final ConfigurationEx configuration;
    private final INoteController mNoteController;

    public NoteContentActivityHelper(final Activity activity, final INoteController controller, final ForumNote noteEntity, final ConfigurationEx configuration) {
        this.mActivity = activity;
        this.noteEntity = noteEntity;
        this.configuration = configuration;
        this.mNoteController = controller;
    }

    /**
     * Bookmarks the reply shown at the top of the list: network is checked first, then login, so
     * an offline user gets a toast rather than a login dialog.
     */
    public void mark(final ForumNotePageList pageList, final ListView listView) {
        if (!ContextUtils.checkNetworkConnection(mActivity)) {
            ContextUtils.showToast(mActivity, R.string.noconnectionremind);
        } else if (!LoginUserManager.isLogined(configuration)) {
            if (!LoginUserManager.isLogined(configuration)) {
                try {
                    final LoginDialog loginDialog = new LoginDialog(mActivity, configuration);
                    loginDialog.createDialog();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            NoteContent noteContent = null;
            try {
                // The first visible position is offset by the header count, e.g. first visible 3
                // with 1 header reads the item at 4; a failed lookup or cast is caught and leaves
                // noteContent null, which the bookmark task sends as reply id and step number 0.
                final int pos = listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
                final Object obj = listView.getItemAtPosition(pos);
                noteContent = (NoteContent) obj;
            } catch (final Throwable tr) {
                tr.printStackTrace();
            }
            addCollectMark(LoginUserManager.getLoginedUser(configuration), pageList, noteContent);
        }
    }

    /**
     * Creates a fresh task on each call, since an AsyncTask instance can be executed only once.
     */
    public void addCollectMark(final User user, final ForumNotePageList notePageList, final NoteContent noteContent) {
        new AddBookMarkAsyncTask(mActivity, user, notePageList, noteContent).execute();
    }

    /**
     * Queues the post for download after login; the picture prompt appears only when the user
     * configuration has pictures turned off and the configuration flag asks for the prompt.
     */
    public void download(final ForumNotePageList pageList) {
        if (!LoginUserManager.isLogined(configuration)) {
            if (!LoginUserManager.isLogined(configuration)) {
                try {
                    final LoginDialog loginDialog = new LoginDialog(mActivity, configuration);
                    loginDialog.createDialog();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            final UserConfiguration config = UserConfigurationUtils.getConfig(mActivity);
            if (!config.isDownloadWithPicture() && configuration.isShowDownloadPictureDialog()) {
                final Dialog dialog = new AlertDialog.Builder(mActivity).setTitle(R.string.download).setMessage(R.string.download_picture_remind).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Choosing yes sets download-with-picture on the in-memory config before
                        // queuing; either button ends in addToDownload, so the post is queued
                        // whichever is picked.
                        config.setDownloadWithPicture(true);
                        addToDownload(pageList);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        addToDownload(pageList);
                    }
                }).create();
                dialog.show();
            } else {
                addToDownload(pageList);
            }
        }
    }

    /**
     * Builds the download record from the post entity; the category name is filled only when a
     * page list is given.
     */
    private void addToDownload(final ForumNotePageList pageList) {
        final DownloadBo downloadBo = new DownloadBo();
        downloadBo.setType(0);
        downloadBo.setUrl(EntityUtils.buildNoteUrl(noteEntity.getCategoryId(), noteEntity.getNoteId()));
        downloadBo.setTitle(noteEntity.getTitle());
        downloadBo.setWriterId(noteEntity.getAuthorId());
        downloadBo.setWriter(noteEntity.getAuthor());
        if (pageList != null) {
            downloadBo.setCategoryName(pageList.getCategoryName());
        }
        DownloadManager.add(mActivity, configuration, downloadBo);
    }

    public void share(final ForumNotePageList pageList) {
    }

    /**
     * Opens the reply screen for the post itself, with no quoted content, using the same reply
     * type that onReplyClicked sets.
     */
    public void reply() {
        if (!LoginUserManager.isLogined(configuration)) {
            try {
                final LoginDialog loginDialog = new LoginDialog(mActivity, configuration);
                loginDialog.createDialog();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        final BBSReplyReceiver receiver = new BBSReplyReceiver();
        receiver.setReplyType(-2);
        receiver.setNoteEntity(noteEntity);
        ActivityBuilder.showReplyNoteActivity(mActivity, receiver);
    }

    public void openForumModule(final ForumModule forumModule) {
    }

    public void changeNightMode() {

        // The cast requires the stored configuration to be a RalvonexUserConfiguration; otherwise
        // a ClassCastException is thrown.
        final RalvonexUserConfiguration config = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(mActivity);
        // Saves the inverse of the current value as the string "true" or "false" under the key
        // "nightmode", then notifies handlers, so the stored value is already flipped when they
        // run.
        UserConfigurationUtils.saveConfig(mActivity, "nightmode", String.valueOf(!config.isNightMode()));
        EventHandlerManager.getInstance().notifyNightModeChanged();
    }

    /**
     * 复制URL地址
     */
    public void copyUrl(final ForumNotePageList pageList) {
        // Does nothing on a null page list or an empty URL, so the success toast shows only after
        // a copy.
        if (pageList != null) {
            final String url = pageList.getUrl();
            if (!TextUtils.isEmpty(url)) {
                ClipboardUtils.copy(mActivity, url);
                ContextUtils.showToast(mActivity, R.string.copy_success);
            }
        }
    }

    public void openSource(final ForumNotePageList pageList) {
        if (pageList != null) {
            final String url = pageList.getMobileUrl();
            if (TextUtils.isEmpty(url)) {
                // 暂无。。。
            }
        }
    }

    /**
     * 设置横竖屏
     */
    public void setScreenOrientation() {
        // LANDSCAPE and PORTRAIT lock the orientation; any other mode uses
        // SCREEN_ORIENTATION_USER, which leaves rotation to the device and the user's preference.
        if (UserConfigurationUtils.getConfig(mActivity).getScreenOrientationMode() == ScreenOrientationModeEnum.LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (UserConfigurationUtils.getConfig(mActivity).getScreenOrientationMode() == ScreenOrientationModeEnum.PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    public void onReplyClicked(final ForumNotePageList notePageList, final NoteContent noteContent) {
        // A reply with a positive step number outside the item type compared here opens the
        // comment screen; the extras keys "contant_data" and "constant_note" must match the keys
        // NoteCommentActivity reads, spelling included.
        if (!"主版".equals(notePageList.getItemType()) && noteContent.getStepNumber() > 0) {
            final Intent intent = new Intent(mActivity, NoteCommentActivity.class);
            intent.putExtra("contant_data", noteContent);
            intent.putExtra("constant_note", notePageList);
            mActivity.startActivity(intent);
        } else {
            if (!LoginUserManager.isLogined(configuration)) {
                try {
                    final LoginDialog loginDialog = new LoginDialog(mActivity, configuration);
                    loginDialog.createDialog();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Builds the quoted content from the reply under the word count limit; hasPicture
                // is set only when content is non-null, otherwise the receiver keeps its default.
                final String content = NoteContentUtils.getReplyContent(noteContent, null, RELY_WORD_COUNT, DeviceUtils.isNoteAlterMode());
                final BBSReplyReceiver receiver = new BBSReplyReceiver();
                receiver.setNoteEntity(noteEntity);
                receiver.setReplyType(-2);
                receiver.setContent(content);
                if (content != null) {
                    receiver.setHasPicture(NoteContentUtils.hasContentImage(content));
                }
                ActivityBuilder.showReplyNoteActivity(mActivity, receiver);
            }
        }
    }

    @Override
    public void onVideoClicked(String videoUrl) {
    }

    @Override
    public void onNoteImageClicked(final String imageURL, final String imageSrcURL) {

        // Uses the controller's post id and falls back to the entity's id when the controller
        // reports 0.
        int noteId = mNoteController.getForumNoteId();
        if (noteId == 0) {
            noteId = noteEntity.getNoteId();
        }

        int currPageImageIndex = 0;
        // Any parse failure, including a null or non-numeric file name, is caught and leaves the
        // start index at 0, so the reader opens at the first image.
        try {
            currPageImageIndex = Integer.parseInt(parsePicId(imageSrcURL));
        } catch (final Throwable tr) {
            tr.printStackTrace();
        }

        ActivityLauncher.startImageReader(mActivity, imageSrcURL, mNoteController.getNodeImageEntitys(), currPageImageIndex,
                QingConnecor.getSlidePictureURL(mActivity, noteEntity.getCategoryId(), noteId, 0, false, 50));

    }

    private String parsePicId(final String imageURL) {
        String temp = null;

        if (!TextUtils.isEmpty(imageURL)) {
            temp = imageURL.substring(imageURL.lastIndexOf("/") + 1);
            temp = temp.substring(0, temp.indexOf("."));

        }
        return temp;
    }

    @Override
    public void onReportClicked(final ForumNotePageList notePageList, final NoteContent noteContent) {
        if (!LoginUserManager.isLogined(configuration)) {
            try {
                final LoginDialog loginDialog = new LoginDialog(mActivity, configuration);
                loginDialog.createDialog();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onNameClicked(final int authorId, final String author) {
        final User user = new User();
        user.setLoginId(authorId);
        user.setUserName(author);
    }

    /**
     * Static nested class, so it holds no reference to the helper; it keeps its own Activity
     * reference for the toast.
     */
    private static class AddBookMarkAsyncTask extends AsyncTask<Void, Void, ClientRecvObject> {

        private final Activity activity;
        private final User user;
        private final ForumNotePageList notePageList;
        private final NoteContent noteContent;

        public AddBookMarkAsyncTask(final Activity activity, final User user, final ForumNotePageList notePageList, final NoteContent noteContent) {
            this.activity = activity;
            this.user = user;
            this.notePageList = notePageList;
            this.noteContent = noteContent;
        }

        @Override
        protected ClientRecvObject doInBackground(final Void... params) {
            // Runs on a background thread; notePageList must be non-null, and a null noteContent
            // sends 0 for both reply id and step number.
            return MarkConnector.addMark(activity, notePageList.getCategoryId(), notePageList.getTitle(), notePageList.getNoteId(), notePageList.getAuthorId(), notePageList.getAuthor(), noteContent == null ? 0 : noteContent.getReplyId(), noteContent != null ? noteContent.getStepNumber() : 0, user);
        }

        @Override
        protected void onPostExecute(final ClientRecvObject clientRecvObject) {
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                ContextUtils.showToast(activity, R.string.addMarkSuccess);
            } else {
                ClientMessageUtils.showErrorMessage(activity, clientRecvObject);
            }
        }
    }
}
