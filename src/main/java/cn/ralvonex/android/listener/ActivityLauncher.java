/*
 * Static helpers that build explicit intents for the app's screens, attach entities and options as
 * string-keyed extras, and start them from the given Activity or Context. Several start for a
 * result with fixed request codes (3, 5, 1000) or a caller-supplied one, which the caller's
 * onActivityResult must match. Some record history after launching: modules, notes and columns are
 * saved through NoteSaver only when their id or title is non-empty. Long notes are routed to a web
 * view or to a native content screen depending on their URL, note id and category.
 */
package cn.ralvonex.android.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.android.data.ModuleVisitRecorder;
import cn.ralvonex.android.ui.ColumnContentActivity;
import cn.ralvonex.android.ui.ForumModuleActivity;
import cn.ralvonex.android.ui.ImageNodeReaderActivity;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.ui.NoteContentActivity;
import cn.ralvonex.android.ui.ReplyActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.ui.WebViewActivity.WebViewEnum;
import cn.ralvonex.android.ui.WebViewNoteActivity;
import cn.ralvonex.android.ui.WebViewWithReplyDialogActivity;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.data.NoteSaver;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityLauncher {

    /**
     * 打开论坛版块
     */
    public static void startForumModule(Activity activity, ForumModule entity) {
        Intent intent = new Intent(activity, ForumModuleActivity.class);
        intent.putExtra("constant_entity", entity);
        activity.startActivity(intent);
        // Saving and visit recording need a module id; a module with a null or empty id still
        // opens but leaves no history.
        if (!TextUtils.isEmpty(entity.getId())) {
            NoteSaver.saveForumModule(activity, entity);
            ModuleVisitRecorder.recordVisitAsync(activity, entity);
        }
    }

    public static void startActiveWebView(Activity activity) {
        // The URL comes from cached configuration, not from the caller, and the type is fixed to
        // ACTIVE.
        String panelUrl = SettingsCache.getConfig(activity).getActiveUrl();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("constant_webview_url", panelUrl);
        intent.putExtra("constant_webview_type", WebViewEnum.ACTIVE.getId());
        activity.startActivity(intent);
    }

    /**
     * 打开网页
     */
    public static void startWebView(Activity activity, String url, int actionTitleId) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("constant_webview_url", url);
        // actionTitleId goes under the same type key that startActiveWebView fills with a
        // WebViewEnum id.
        intent.putExtra("constant_webview_type", actionTitleId);
        activity.startActivity(intent);
    }

    public static void startWebViewForResult(Activity activity, String url, int actionTitleId, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("constant_webview_url", url);
        intent.putExtra("constant_webview_type", actionTitleId);
        // requestCode comes back to this activity's onActivityResult when the web view finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWebViewWithReplyDialog(Activity activity, String url, int actionTitleId, String windowTitle,
            String channelId, String noteId, String channeName, String channelSummary, String channelLogo) {
        Intent intent = new Intent(activity, WebViewWithReplyDialogActivity.class);
        intent.putExtra("constant_webview_url", url);
        intent.putExtra("constant_webview_type", actionTitleId);
        intent.putExtra("constant_webview_window_title", windowTitle);
        intent.putExtra("constant_webview_channer_id", channelId);
        intent.putExtra("constant_webview_note_id", noteId);
        // channeName travels under the category_id key, so the receiving screen must read it from
        // there.
        intent.putExtra("constant_webview_category_id", channeName);
        intent.putExtra("constant_webview_channel_summary", channelSummary);
        intent.putExtra("constant_webview_channel_logo", channelLogo);
        activity.startActivity(intent);
    }

    /**
     * 打开回复界面
     */
    public static void startReplyForResult(Activity activity, ForumModule entity, String itemId, String noteId) {
        Intent intent = new Intent(activity, ReplyActivity.class);
        intent.putExtra("constant_entity", entity);
        intent.putExtra("constant_reply_item_id", itemId);
        intent.putExtra("constant_reply_note_id", noteId);
        // Request code 3 identifies this reply flow in the caller's onActivityResult.
        activity.startActivityForResult(intent, 3);
    }

    /**
     * 打开回复界面
     */
    public static void startReply(Activity activity, ForumModule entity) {
        Intent intent = new Intent(activity, ReplyActivity.class);
        intent.putExtra("constant_entity", entity);
        activity.startActivity(intent);
        // An exit animation of 0 keeps the current screen still while the reply screen slides up
        // from the bottom.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 打开回复界面,带编辑内容
     */
    public static void startReplyWithContent(Activity activity, ForumModule entity, NoteContent noteContent) {
        Intent intent = new Intent(activity, ReplyActivity.class);
        intent.putExtra("constant_entity", entity);
        intent.putExtra("constant_content", noteContent);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 打开回复评论界面
     */
    public static void startCommentReply(Activity activity, ForumModule entity, String itemId, String noteId,
                                         NoteContent noteContent) {
        Intent intent = new Intent(activity, ReplyActivity.class);
        intent.putExtra("constant_entity", entity);
        intent.putExtra("constant_reply_item_id", itemId);
        intent.putExtra("constant_reply_note_id", noteId);
        intent.putExtra("constant_content", noteContent);
        // The reply type marks this as a comment reply, and request code 5 tells its result apart
        // from the plain reply's code 3.
        intent.putExtra("constant_replay_type", "Comment");
        activity.startActivityForResult(intent, 5);
    }

    /**
     * 打开登录界面
     */
    public static void startLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开论坛帖子
     */
    public static void startForumNote(Context context, ForumNote entity, boolean isSave, boolean isFirstPage) {
        Intent intent = new Intent(context, WebViewNoteActivity.class);
        intent.putExtra("constant_entity", entity);
        // The first-page flag is sent as the string "true" or "false", not as a boolean extra.
        if (isFirstPage) {
            intent.putExtra("constant_data", String.valueOf(true));
        } else {
            intent.putExtra("constant_data", String.valueOf(false));
        }
        context.startActivity(intent);
        // Saved only when isSave is set and the note has a title; the screen opens either way.
        if (isSave && !TextUtils.isEmpty(entity.getTitle())) {
            NoteSaver.saveForumNote(context, entity);
        }
    }

    public static void startForumNote(Context context, ForumNote entity) {
        // Defaults: save to history, not the first page.
        startForumNote(context, entity, true, false);
    }

    /**
     * 打开论坛帖子
     */
    public static void startLongForumNote(Context context, LongForumNote entity, boolean isSave, boolean isFirstPage) {
        Intent intent;
        // A note with a URL but no note id (0) or no category opens as a plain web page; every
        // other note, including one with a null URL, opens in the native content screen. Example:
        // URL set and noteId 0 gives the web view; URL null and noteId 0 gives the content screen.
        if (entity.getUrl() != null && (entity.getNoteId() == 0 || entity.getCategoryId() == null)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("longNoteTitle", entity.getTitle());
            map.put("longNoteMoreInfo", entity.getTitle() + "_" + entity.getSummary());
            // The analytics event records the title, plus title and summary joined by an
            // underscore, for web-routed long notes.
            MobclickAgent.onEvent(context, "LongWebViewClickInfo", map);
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("constant_webview_url", entity.getUrl());
            intent.putExtra("constant_webview_type", WebViewEnum.WEB.getId());
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("longNoteCategoryId", entity.getCategoryId());
            // Category and note id are joined by an underscore, e.g. category "abc" with id 42
            // gives "abc_42".
            map.put("longNoteNoteId", entity.getCategoryId() + "_" + String.valueOf(entity.getNoteId()));
            MobclickAgent.onEvent(context, "LongContentClickInfo", map);
            intent = new Intent(context, NoteContentActivity.class);
            intent.putExtra("constant_entity", entity);
            if (isFirstPage) {
                intent.putExtra("constant_data", String.valueOf(true));
            } else {
                intent.putExtra("constant_data", String.valueOf(false));
            }
        }
        context.startActivity(intent);

        if (isSave && !TextUtils.isEmpty(entity.getTitle())) {
            NoteSaver.saveLongForumNote(context, entity);
        }
    }

    public static void startLongForumNote(Context context, LongForumNote entity) {
        // Unlike the startForumNote default, this opens as the first page.
        startLongForumNote(context, entity, true, true);
    }

    public static void startImageReader(Activity activity, String url, List<Entity> picList, int pageIndex,
                                        String basedUrl) {
        Intent intent = new Intent(activity, ImageNodeReaderActivity.class);
        intent.putExtra("constant_current_picurl", url);
        // The cast requires picList to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        intent.putExtra("constant_data", (ArrayList<Entity>) picList);
        // A page index of 0 or below is left out, so the reader receives no index extra.
        if (pageIndex > 0) {
            intent.putExtra("constant_pageIndex", pageIndex);
        }
        intent.putExtra("constant_baseurl", basedUrl);
        // Request code 1000 marks results from the image reader.
        activity.startActivityForResult(intent, 1000);
    }

    public static void startColumn(Context context, Column entity, boolean isSave) {
        Intent intent = new Intent(context, ColumnContentActivity.class);
        intent.putExtra("constant_entity", entity);
        context.startActivity(intent);
        if (isSave && !TextUtils.isEmpty(entity.getTitle())) {
            NoteSaver.saveEntity(context, entity);
        }
    }

    public static void startColumn(Context context, Column entity) {
        // The default saves the column to history.
        startColumn(context, entity, true);
    }
}
