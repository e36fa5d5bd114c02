/*
 * Drives a reply or comment input bar for a forum note: it tracks attached pictures, turns the
 * typed text plus pictures into a post, sends it and reacts to the result. send checks the input
 * and the login, then starts a ProgressTask with a ReplyContent and this helper as its
 * LoadListener. loadData prepares local pictures, resolves the category and note ids and calls
 * ForumConnector, and onLoadComplete shows the outcome, clears drafts and finishes the activity.
 * Two draft stores coexist: one SharedPreferences text entry, and DraftDao records keyed by
 * category and note id. The helper classes in this package read its package-private fields
 * directly.
 */
package cn.ralvonex.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.IssueImage;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.view.CancelListener;
import cn.ralvonex.android.view.NoteReplyInputBar;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.Draft;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.PhotoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.log.Logger;
import cn.ralvonex.data.DraftDao;
import cn.ralvonex.facade.login.UserRefresher;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.http.PhotoUploader;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.note.NoteContentController;
import cn.ralvonex.note.NotePageSource;
import cn.ralvonex.util.PictureFileManager;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself with the input bar as its callback and with the picker as upload and delete
 * listener, so every add, remove and send flow works on the same imageList and input bar.
 */
public class NoteReplyHelper implements PickedListener, DeleteListener, CancelListener, LoadListener {
    /**
     * Character-count label inside the input bar; it is shown with the remaining-count hint only
     * for the Comment reply type.
     */
    private final TextView countView;
    /**
     * Display options and the 80 by 60 dp thumbnail size are set by refreshImages; while imageSize
     * is still null, addImageView leaves the thumbnail's layout size alone.
     */
    private DisplayImageOptions imageOptions;
    private com.nostra13.universalimageloader.core.assist.ImageSize imageSize;
    /**
     * 图片适配
     */
    final List<Entity> imageList = new ArrayList<Entity>();
    // 偏好设置
    private SharedPreferences preferences;
    /**
     * Package-private so DraftSaveRunnable, DraftSavedNotifier and the text watchers can reach the
     * activity, login settings, input bar and listener directly.
     */
    Activity activity;
    SplashSettings loginInfo;
    NoteReplyInputBar replyInputBar;
    /**
     * Optional; every notification is guarded by a null check.
     */
    ReplyStateListener stateListener;
    /**
     * Null for a plain reply. Any non-null value makes loadData post a comment through commentNote
     * and makes ReplyCountWatcher update the remaining count.
     */
    String replyType;
    /**
     * Comment length cap; ReplyCountWatcher repeats 140 as a literal, so both must change
     * together.
     */
    private final int maxLength = 140;
    /**
     * Target of a comment; loadData reads its reply id when replyType is set, so setNoteContent
     * must be called before sending a comment.
     */
    private NoteContent noteContent;
    /**
     * Together with noteId this forms the DraftDao key, and it is the post target when noteSource
     * is null; noteId stays 0 until set.
     */
    private String categoryId = null;
    private int noteId = 0;
    /**
     * Picker that chooses, prepares and reports images; both constructors turn cropping off.
     */
    private AvatarPicker uploader;
    private final boolean hasSourceNote;
    private final NotePageSource noteSource;
    /**
     * Passed to prepareAvatar for each local picture at send time.
     */
    private final boolean needCompress;

    /**
     * Takes its ids from noteSource, which must be non-null because initNoteInfo reads it.
     * replyType stays null, so this path always posts a reply rather than a comment.
     */
    public NoteReplyHelper(Activity activity, SplashSettings loginInfo, NoteReplyInputBar replyInputBar, Bundle instanceState, ReplyStateListener listener, boolean compress, boolean withSourceNote,
                           NotePageSource noteController) {
        this.activity = activity;
        this.loginInfo = loginInfo;
        this.replyInputBar = replyInputBar;
        this.stateListener = listener;
        this.needCompress = compress;
        this.hasSourceNote = withSourceNote;
        this.noteSource = noteController;

        uploader = new AvatarPicker(activity, loginInfo, 2211);
        uploader.setCropEnabled(false);
        this.replyInputBar.setOnNoteReplyInputBarCallbackListener(this);
        uploader.setUploadListener(this);
        uploader.setDeleteListener(this);

        countView = (TextView) replyInputBar.findViewById(R.id.tv_txtcount);

        // 取出帖子的信息
        initNoteInfo();

        // 恢复草稿
        restoreDraft();
        // Attached after restoreDraft, so text restored from the draft does not pass through this
        // watcher.
        replyInputBar.setInputTextWatcher(new ReplyStateWatcher(this));
        // Restores pictures that saveState wrote under the same key, then signals the listener so
        // the send control can be enabled.
        if (instanceState != null) {
            List list = (List) instanceState
                .getSerializable("NOTE_INSTANTE_STATE_REPLYPICTRE_DATA");
            if ((list != null) && (list.size() > 0)) {
                imageList.addAll(list);
                notifyStateChanged();
            }
        }
        // Rebuilds the thumbnail row from imageList and also sets the sizing that addImageView
        // relies on.
        refreshImages();
    }

    /**
     * Used when only ids are known: noteSource is null, so loadData posts to these ids directly.
     */
    public NoteReplyHelper(Activity activity, SplashSettings loginInfo, NoteReplyInputBar replyInputBar, Bundle instanceState, ReplyStateListener listener, boolean compress, boolean withSourceNote, String mNoteId, String mCategoryId,
                           String replyType) {
        this.activity = activity;
        this.loginInfo = loginInfo;
        this.replyInputBar = replyInputBar;
        this.stateListener = listener;
        this.needCompress = compress;
        this.hasSourceNote = withSourceNote;
        this.noteSource = null;

        uploader = new AvatarPicker(activity, loginInfo, 2211);
        uploader.setCropEnabled(false);
        this.replyInputBar.setOnNoteReplyInputBarCallbackListener(this);
        uploader.setUploadListener(this);
        uploader.setDeleteListener(this);

        // 取出帖子的id
        this.categoryId = mCategoryId;
        // Integer.parseInt throws NumberFormatException when mNoteId is null or not a decimal
        // integer.
        this.noteId = Integer.parseInt(mNoteId);
        this.replyType = replyType;

        Logger.debug("NoteReplyHelper", "zzzz NoteReplyHelper mCategoryId = " + this.categoryId);
        Logger.debug("NoteReplyHelper", "zzzz NoteReplyHelper mNoteId = " + this.noteId);
        Logger.debug("NoteReplyHelper", "zzzz NoteReplyHelper mReplyType = " + this.replyType);

        // 恢复草稿
        restoreDraft();

        countView = (TextView) replyInputBar.findViewById(R.id.tv_txtcount);
        // Comment mode hides the option row and enforces the 140-character cap; any other value,
        // including null, shows the options and hides the counter.
        if ("Comment".equals(this.replyType)) {
            replyInputBar.findViewById(R.id.layout_option).setVisibility(View.GONE);
            // 140字提示
            countView.setText(this.activity.getString(R.string.notecontentactivity_count_txt_hint, maxLength));
            countView.setVisibility(View.VISIBLE);

            // 评论内容最多140字
            InputFilter[] contentFilters = replyInputBar.getNotioninput().getFilters();
            // Copies the existing filters and appends a LengthFilter, so filters already on the
            // field keep working; for example, two existing filters give an array of three with
            // the length cap last.
            InputFilter[] newContentFilters;
            if (contentFilters == null || contentFilters.length <= 0) {
                newContentFilters = new InputFilter[1];
            } else {
                newContentFilters = new InputFilter[contentFilters.length + 1];
                for (int i = 0; i < contentFilters.length; i++) {
                    newContentFilters[i] = contentFilters[i];
                }
            }
            newContentFilters[newContentFilters.length - 1] = new InputFilter.LengthFilter(maxLength);
            replyInputBar.getNotioninput().setFilters(newContentFilters);
        } else {
            replyInputBar.findViewById(R.id.layout_option).setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
        }
        // ReplyCountWatcher adds the remaining-count update on top of the enable and disable
        // signal.
        replyInputBar.setInputTextWatcher(new ReplyCountWatcher(this));
        if (instanceState != null) {
            List list = (List) instanceState
                .getSerializable("NOTE_INSTANTE_STATE_REPLYPICTRE_DATA");
            if ((list != null) && (list.size() > 0)) {
                imageList.addAll(list);
                notifyStateChanged();
            }
        }
        refreshImages();
    }

    /**
     * Clears the container before re-adding one view per image in list order, so calling it again
     * does not duplicate thumbnails.
     */
    private void refreshImages() {
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(UiHelper.dpToPx(activity, 80),
            UiHelper.dpToPx(activity, 60));

        replyInputBar.getImageContainer().removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {
            addImageView(i);
        }
    }

    /**
     * Inflates one thumbnail, inserts it at pos so container indexes match imageList indexes, and
     * wires its remove button to that index; removeImage depends on this match.
     */
    private void addImageView(int pos) {
        LinearLayout layout = replyInputBar.getImageContainer();
        View view = View.inflate(activity, R.layout.list_item_note_reply_input_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

        if (imageSize != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = imageSize.getWidth();
            params.height = imageSize.getHeight();
            imageView.setLayoutParams(params);
        }
        ((ImageView) view.findViewById(R.id.iv_remove)).setOnClickListener(new RemoveImageClickListener(this, pos));
        IssueImage image = (IssueImage) imageList.get(pos);
        // Placeholder shown until the loader finishes, or kept when the image has neither a
        // PhotoBo nor a local uri.
        imageView.setImageResource(R.drawable.tt_pic_empty);
        com.nostra13.universalimageloader.core.ImageLoader loader = ImageLoaderHelper.getImageLoader(activity);
        // An uploaded image is shown from its server url; otherwise the local file uri is used.
        if (image.getPhotoBo() != null) {
            String url = image.getPhotoBo().getImageUrl();

            loader.displayImage(url, imageView, imageOptions);
        } else {
            if (image.getLocalFileUri() != null) {
                String fileUri = image.getLocalFileUri();
                //地址有%符号，进行url编码，否则会出现错误
                fileUri = fileUri.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                loader.displayImage(fileUri, imageView, imageOptions);
            }
        }
        layout.addView(view, pos);
    }

    /**
     * Signals only the enabled state, and only when pictures exist; disabling is left to the text
     * watchers.
     */
    private void notifyStateChanged() {
        if ((imageList.size() > 0) && (stateListener != null)) {
            stateListener.onStateChanged(true);
        }
    }

    /**
     * Rejects a post with neither text nor pictures and sends a logged-out user to login.
     * Otherwise it hides the keyboard and starts a ProgressTask that has this helper as its
     * LoadListener.
     */
    public void send() {
        String text = replyInputBar.getText();
        if (TextUtils.isEmpty(text) && (imageList.size() < 1)) {
            UiHelper.showToastResId(activity, R.string.forumclient_reply_issue_error_title);
            return;
        }
        if (!UserSession.isLoggedIn(loginInfo)) {
            ActivityLauncher.startLogin(activity);
            return;
        }

        replyInputBar.hideInput();
        ReplyContent content = new ReplyContent(activity, text);
        ProgressTask task = new ProgressTask(activity, loginInfo, this,
            content, content.getDefaultTitle());
        task.execute();
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object obj) {
        // Prepares the pictures, resolves the target note and posts the reply or comment. It
        // returns an ApiResult that onLoadComplete dispatches on by identity.
        ReplyContent thisContent = (ReplyContent) obj;
        List<PhotoBo> enttityList = null;
        // An already uploaded picture contributes its PhotoBo. A local one is looked up in the
        // image loader's disk cache and prepared through uploader with its EXIF rotation, and one
        // failed preparation aborts the send with FAILED_RESULT.
        if (imageList.size() > 0) {
            enttityList = new ArrayList<PhotoBo>(
                imageList.size());
            for (int i = 0; i < imageList.size(); i++) {
                IssueImage image = (IssueImage) imageList.get(i);
                if (image.getPhotoBo() != null) {
                    enttityList.add(image.getPhotoBo());
                } else {
                    String uri = image.getLocalFileUri();

                    com.nostra13.universalimageloader.core.ImageLoader loader = ImageLoaderHelper.getImageLoader(activity);

                    // The local uri must already be in the loader's disk cache, as it is after the
                    // thumbnail was shown; the cache file path, not the uri, is what gets
                    // prepared.
                    String realFile = loader.getDiskCache().get(uri).getPath();

                    int degree = PictureFileManager.getExifRotation(realFile);

                    PhotoBo photoBo = uploader.prepareAvatar(realFile, degree, needCompress);
                    if (photoBo == null) {
                        return PhotoUploader.FAILED_RESULT;
                    }
                    // Storing the PhotoBo on the image means a repeated send reuses it instead of
                    // preparing the file again.
                    image.setPhotoBo(photoBo);
                    enttityList.add(image.getPhotoBo());
                    image.setUploadStatus(2);
                }
            }

            if (enttityList.size() < 1) {
                return PhotoUploader.FAILED_RESULT;
            }
        }
        // Stays null when no pictures are attached; buildContent treats null as no pictures.
        thisContent.setImages(enttityList);
        String categoryIds = categoryId;
        int sTopicIds = noteId;
        // When a page source is present its ids override the stored ones. Anything other than the
        // two note types is cast to BBSReplyReceiver, and that object's note entity is read
        // instead.
        if (noteSource != null) {
            Object forumNotePageList = noteSource.getPageList();
            if (forumNotePageList instanceof ForumNotePageList) {
                ForumNotePageList note = (ForumNotePageList) forumNotePageList;
                categoryIds = note.getCategoryId();
                sTopicIds = note.getNoteId();
            } else if (forumNotePageList instanceof ForumNote) {
                ForumNote note = (ForumNote) forumNotePageList;
                categoryIds = note.getCategoryId();
                sTopicIds = note.getNoteId();
            } else {
                BBSReplyReceiver bbsReplyReceiver = (BBSReplyReceiver) forumNotePageList;
                if (bbsReplyReceiver.getNoteEntity() instanceof ForumNotePageList) {
                    ForumNotePageList note = (ForumNotePageList) bbsReplyReceiver.getNoteEntity();
                    categoryIds = note.getCategoryId();
                    sTopicIds = note.getNoteId();
                } else {
                    ForumNote note = (ForumNote) bbsReplyReceiver.getNoteEntity();
                    categoryIds = note.getCategoryId();
                    sTopicIds = note.getNoteId();
                }
            }
        }
        // Merges the inline image tags in the text with the prepared pictures into the body sent
        // to the server.
        String content = buildContent(thisContent.getText(), thisContent.getImages());
        Logger.debug("NoteReplyHelper", "zzzz content= " + content);


        ApiResult apiResult;
        // Strips ASCII spaces and full-width spaces only to test for emptiness; the unstripped
        // content is what gets posted.
        String text = content.replace(" ", "").replace("　", "");
        if (TextUtils.isEmpty(text)) {
            apiResult = ApiResult.EMPTY_CONTENT;
        } else {
            String voiceUrl = null;
            int duration = 0;
            if (TextUtils.isEmpty(content)) {
                content = activity.getString(R.string.default_note_reply_content);
            }

            if (thisContent.getVoice() != null) {
                voiceUrl = thisContent.getVoice().getId();
                duration = thisContent.getVoice().getTime();
            }

            User user = UserSession.loadUser(loginInfo);
            // A non-null replyType posts a comment on noteContent's reply. Otherwise it posts a
            // reply to the note, with the voice id and duration when a voice is set.
            if (replyType != null) {
                Logger.debug("NoteReplyHelper", "zzzz content = " + content);
                apiResult = ForumConnector.commentNote(
                    activity, user, categoryIds, sTopicIds,
                    noteContent.getReplyId(), content);

                // When the failure message contains the fixed account-verification text, the
                // session is refreshed and the same comment is sent once more; if the refresh
                // fails, the first result stands.
                if ((apiResult != null) && !apiResult.isSuccess()
                    && (apiResult.getMessage() != null)
                    && apiResult.getMessage().contains("您的账号验证登录失败")) {
                    if (UserRefresher.refreshUser(activity, loginInfo)) {
                        apiResult = ForumConnector.commentNote(
                            activity, user, categoryIds, sTopicIds,
                            noteContent.getReplyId(), content);
                    }
                }
            } else {
                apiResult = ForumConnector.replyNote(activity, user, categoryIds,
                    sTopicIds, content, voiceUrl, duration);
                // Same single retry after a session refresh as on the comment path.
                if ((apiResult != null) && !apiResult.isSuccess()
                    && (apiResult.getMessage() != null)
                    && apiResult.getMessage().contains("您的账号验证登录失败")) {
                    if (UserRefresher.refreshUser(activity, loginInfo)) {
                        apiResult = ForumConnector.replyNote(activity, user, categoryIds,
                            sTopicIds, content, voiceUrl, duration);
                    }
                }
            }
        }
        return apiResult;
    }

    private static String buildContent(String text, List<PhotoBo> list) {
        StringBuilder builder = new StringBuilder();
        int imgStartTag = "[imgstart]".length();
        int imgEndTag = "[imgend]".length();
        int startIndex = 0;
        while (true) {
            int index = text.indexOf("[imgstart]", startIndex);
            if (index < 0) {
                builder.append(text.substring(startIndex));
                break;
            }
            builder.append(text.substring(startIndex, index));
            startIndex = index + imgStartTag;
            int endIndex = text.indexOf("[imgend]", startIndex);
            if (endIndex < 0) {
                builder.append(text.substring(startIndex));
                break;
            }
            String item = text.substring(startIndex, endIndex);
            item = item.replaceAll("\\[imgstart\\]|\\[imgend\\]|\\[img:|\\]", "").trim();
            String[] split = item.split(";");
            String url;
            if (split.length > 2) {
                url = split[2];
            } else {
                if (split.length > 1)
                    url = split[1];
                else
                    url = split[0];
            }

            // A newline separates an image from the content before it, but none follows it, so
            // trailing text joins the tag's line.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("[imgstart]" + url + "[imgend]");

            startIndex = endIndex + imgEndTag;
        }
        // Each prepared picture goes on its own line after any text.
        if ((list != null) && (list.size() > 0)) {
            for (PhotoBo item : list) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(item.toImageTag());
            }
        }
        return builder.toString();
    }

    @Override
    public void onLoadComplete(Object obj, Object result) {
        ApiResult apiResult = (ApiResult) result;
        if (apiResult == PhotoUploader.FAILED_RESULT) {
            UiHelper.showToastResId(activity, R.string.uploadimage_count_error);
        } else if (apiResult == PhotoUploader.ERROR_RESULT) {
            UiHelper.showToastResId(activity, R.string.uploadimage_send_error);
        } else if (apiResult == ApiResult.EMPTY_CONTENT) {
            UiHelper.showToastResId(activity, R.string.error_reply_emptycontent);
        } else if (apiResult == null) {
            ErrorMessageHandler.handleResponseOnUi(activity, apiResult);
        } else if (!apiResult.isSuccess()
            && ((apiResult.getCode() == 1)||(apiResult.getCode() == 121))) {
            ActivityLauncher.startActiveWebView(activity);
        } else if (apiResult.isSuccess()) {
            clearDraft();
            if (noteSource != null) {
                ((NoteContentController) noteSource).cacheCurrentPage();
            }
            // A server message replaces the local success toast; the typed text is returned to the
            // caller in a RESULT_OK intent only when the server sent no message.
            if (!TextUtils.isEmpty(apiResult.getMessage())) {
                UiHelper.showToast(activity, apiResult.getMessage());
            } else {
                ReplyContent content = (ReplyContent) obj;
                Intent intent = new Intent();
                intent.putExtra("content", content.getText());
                activity.setResult(Activity.RESULT_OK, intent);
                if (replyType != null) {
                    UiHelper.showToastResId(activity, R.string.note_comment_reply_num_add);
                } else {
                    UiHelper.showToastResId(activity,
                        R.string.note_content_reply_success);
                }
            }
            // SaveDraftTask deletes, rather than saves, the stored DraftDao draft for this note,
            // off the calling thread.
            new Thread(new SaveDraftTask(this)).start();
            resetAfterSend();
        } else {
            ErrorMessageHandler.handleResponseOnUi(activity, apiResult);
        }
    }

    /**
     * Clears the input, the pictures and the comment target before finishing; notifyStateChanged
     * fires nothing here because imageList is now empty.
     */
    private void resetAfterSend() {
        replyInputBar.setText("");
        imageList.clear();
        noteContent = null;
        notifyStateChanged();
        activity.finish();
    }

    public void setNoteContent(NoteContent noteContent) {
        if (noteContent != this.noteContent) {
            this.noteContent = noteContent;
            replyInputBar.setHint("@" + noteContent.getAuthor());
            replyInputBar.setText("");
        }
    }

    @Override
    public void onLoadCancelled(Object param) {

    }

    /**
     * Keeps one text draft in the note preferences file. The key is fixed rather than per note, so
     * a later save for any note overwrites it, and empty text removes the entry.
     */
    public void saveDraft() {
        String text = replyInputBar.getText();
        SharedPreferences.Editor editor = getPreferences().edit();
        if (TextUtils.isEmpty(text)) {
            editor.remove("note_instante_state_text");
        } else {
            editor.putString("note_instante_state_text", text);
        }
        // commit writes synchronously, so the draft is stored when this returns.
        editor.commit();
    }

    public void clearDraft() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove("note_instante_state_text");
        editor.commit();
    }

    /**
     * Fills the bar only when a non-empty saved text exists; otherwise any current text is left as
     * it is.
     */
    public void restoreDraft() {
        String text = getPreferences().getString(
            "note_instante_state_text", null);
        if (!StringUtils.isEmpty(text)) {
            replyInputBar.setText(text);
        }
    }

    // 獲取偏好設置
    private SharedPreferences getPreferences() {
        // Opened once and reused; mode 0 is MODE_PRIVATE.
        if (preferences == null) {
            preferences = activity.getSharedPreferences("note", 0);
        }
        return preferences;
    }

    /**
     * Removes the entry and the view at the same index; out-of-range indexes are ignored.
     */
    public void removeImage(int i) {
        if (i < imageList.size()) {
            imageList.remove(i);
            replyInputBar.getImageContainer().removeViewAt(i);
        }
    }

    @Override
    public void onAddImageClick() {
        if (imageList.size() >= 1) {
            UiHelper.showToastResId(activity, R.string.alert_cannotadd_note_image);
        } else if (imageList.size() > 0) {
            if (imageList.size() > 1) {
                uploader.showChooseDialog(true, true, 0);
            } else {
                uploader.showChooseDialog(true, false,
                    1 - imageList.size());
            }
        } else {
            uploader.showChooseDialog(false, false, 1);
        }

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onPicked(String path) {
        // Accepted only while no picture is attached and the path ends in a known image extension.
        // The new IssueImage holds the local path until loadData prepares it.
        if (imageList.size() < 1) {
            if (isImageFile(path)) {
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

                DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
                com.nostra13.universalimageloader.core.ImageLoader loader = ImageLoaderHelper.getImageLoader(activity);
                loader.displayImage(path, imageView, options);

                IssueImage newInstance = IssueImage.createPlain();
                newInstance.setLocalFileUri(path);
                imageList.add(imageList.size(), newInstance);
                addImageView(imageList.size() - 1);
                notifyStateChanged();
            }  else
                UiHelper.showToastResId(activity, R.string.none_image);
        }
    }
    /**
     * 获取文件扩展名
     * @param fileName String
     * @return String
     */
    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot in lower case, or an empty string for null or a name
        // without a dot: Photo.JPG gives jpg, and archive.tar.gz gives gz.
        if (fileName != null) {
            int i = fileName.lastIndexOf(".");
            if (i != -1) {
                return fileName.substring(i + 1).toLowerCase();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
    //判断是否是图片文件
    public static boolean isImageFile(String fileName){
        // Judges by extension alone, ignoring case: a.PNG passes, while a file named png with no
        // dot does not.
        String iCon=getFileExtension(fileName);
        if(iCon==null)return false;
        return iCon.equals("jpg") || iCon.equals("gif")
                || iCon.equals("png") || iCon.equals("jpeg")
                || iCon.equals("bmp") || iCon.equals("wbmp")
                || iCon.equals("ico") || iCon.equals("jpe");
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3023 delivers either one PhotoBo or a list. From a list, an entry is taken only
        // while imageList is empty, so just the first. Other successful requests go to uploader,
        // and a non-OK result asks uploader to show the error for that request.
        if (resultCode == Activity.RESULT_OK) {
            if (3023 == requestCode) {
                if (data != null) {
                    Serializable serializableExtra = data.getSerializableExtra(
                        "constant_data");
                    if (serializableExtra != null) {
                        if (serializableExtra instanceof PhotoBo) {
                            PhotoBo photoBo = (PhotoBo) serializableExtra;
                            IssueImage instance = IssueImage.createPlain();
                            instance.setPhotoBo(photoBo);
                            imageList.add(instance);
                            addImageView(imageList.size() - 1);
                            notifyStateChanged();
                        } else if (serializableExtra instanceof List) {
                            List list = (ArrayList) serializableExtra;
                            for (Iterator it = list.iterator(); it
                                .hasNext(); ) {
                                PhotoBo photoBo = (PhotoBo) it
                                    .next();
                                if (imageList.size() < 1) {
                                    IssueImage instance = IssueImage.createPlain();
                                    instance.setPhotoBo(photoBo);
                                    imageList.add(instance);
                                    addImageView(imageList.size() - 1);
                                    notifyStateChanged();
                                }
                            }
                        }
                    }
                }
            } else {
                uploader.onActivityResult(requestCode, resultCode, data);
            }
        } else if (uploader != null) {
            uploader.showErrorMessage(requestCode);
        }
    }

    /**
     * 读取回帖的草稿箱
     */
    public Draft loadDraft() {
        // Loads the DraftDao draft for the current ids, restores its text and hands a non-empty
        // image string to onPicked as a single path; returns the draft, or null.
        Draft note = DraftDao.getDraft(activity, categoryId,
            String.valueOf(noteId));
        if (note != null) {
            replyInputBar.setText(note.getContent());
            if (!note.getImages().equals("")) {
                String imgs = note.getImages();
                onPicked(imgs);
            }
        }
        return note;
    }

    /**
     * 删除草稿
     */
    public void deleteDraft() {
        // Keyed by the same category and note ids as loadDraft and DraftSaveRunnable.
        DraftDao.deleteDraft(activity, categoryId,
            String.valueOf(noteId));
    }

    /**
     * 存入草稿箱
     */
    public void saveDraftAsync(boolean async) {
        // Saves on a new thread through DraftSaveRunnable, which calls buildDraft and so reads the
        // input bar and imageList from that thread.
        new Thread(new DraftSaveRunnable(this)).start();
    }

    private void initNoteInfo() {
        // Page types other than the two note types leave categoryId null and noteId 0.
        Object thisSource = noteSource.getPageList();
        if (thisSource instanceof ForumNotePageList) {
            ForumNotePageList note = (ForumNotePageList) thisSource;
            categoryId = note.getCategoryId();
            noteId = note.getNoteId();
        } else if (thisSource instanceof ForumNote) {
            ForumNote note = (ForumNote) thisSource;
            categoryId = note.getCategoryId();
            noteId = note.getNoteId();
        }
    }

    final Draft buildDraft() {
        // 构造draft
        Draft d = new Draft();
        d.setCategoryId(categoryId);
        d.setNoteId(String.valueOf(noteId));
        d.setContent(replyInputBar.getText());
        // Joins the local uris of all pictures with commas, so two pictures give a.jpg,b.jpg, and
        // none gives an empty string; loadDraft later passes the whole string to onPicked.
        if (imageList.size() == 0)
            d.setImages("");
        else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < imageList.size(); i++) {
                IssueImage issueImage = (IssueImage) imageList.get(i);
                sb.append(issueImage.getLocalFileUri());
                if (i != imageList.size() - 1)
                    sb.append(",");
            }
            d.setImages(sb.toString());
        }
        return d;
    }

    public int getImageCount() {
        return imageList.size();
    }

    public String getFirstImagePath() {
        // Null when no picture is attached.
        if (imageList.size() > 0) {
            IssueImage image = (IssueImage) imageList.get(0);
            return image.getLocalFileUri();
        } else {
            return null;
        }
    }

    public void saveState(Bundle oudState) {
        // Writes the comment target and the picture list; the constructors read back only the
        // picture list.
        if (noteContent != null) {
            oudState.putSerializable("NOTE_INSTANTE_STATE_REPLYCONTENT_DATA", noteContent);
        }
        oudState.putSerializable("NOTE_INSTANTE_STATE_REPLYPICTRE_DATA", (ArrayList) imageList);
    }
}
