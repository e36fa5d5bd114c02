/*
 * Static helpers that build Intents and start the app's screens. Each helper pairs its extras with
 * string keys and, where a result is expected, with one of the request codes declared here.
 * Opening a note goes through openNoteActivity, which checks the user's fast-note setting to
 * choose a path and then records ForumNote entries in browsing history for the logged-in user.
 * Other openers record books, entities or forum modules in history after starting their screen.
 * The receiving activities must read the extra keys with exactly the same spelling.
 */
package cn.ralvonex.android.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.ralvonex.android.BlogActivity;
import cn.ralvonex.android.BookActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.UserActivateActivity;
import cn.ralvonex.android.ui.BookDescActivity;
import cn.ralvonex.android.ui.ForumModuleActivity;
import cn.ralvonex.android.ui.NoteContentActivity;
import cn.ralvonex.android.ui.PictureViewActivity;
import cn.ralvonex.android.ui.RegisterActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.HistoryUtils;
import cn.ralvonex.user.LoginUserManager;

/**
 * 界面模块构建器。
 */
public class ActivityBuilder {
    public static final String LOGIN_ACTION = "cn.ralvonex.android.LOGIN"; //$NON-NLS-1$

    public static final String MAIN_ACTION = "cn.ralvonex.android.MAIN"; //$NON-NLS-1$

    /**
     * The methods in this class pass only VIEWPIC, REGISTER_SUCCESS, ACTIVATE_SUCCESS and REPLY as
     * request codes.
     */
    public static final int ACTIVITY_RESULT_VIEWPIC = 1000; // 回调标识：看大图。

    public static final int ACTIVITY_RESULT_REGISTER_SUCCESS = 1001; // 回调标识：注册成功。

    public static final int ACTIVITY_RESULT_ACTIVATE_SUCCESS = 1011; // 回调标识：激活成功。

    public static final int ACTIVITY_RESULT_REPLY = 101; // 回调标识：回复成功。

    public static final int ACTIVITY_RESULT_PHOTOPICKUP = 3021; // 回调标识：选择照片。

    public static final int ACTIVITY_RESULT_TAKEPHOTO = 3022; // 回调标识：拍照。

    public static final int ACTIVITY_RESULT_DOCUMENTPROVIDER = 3025; // 回调标识：文档选择器选择照片。

    public static final int ACTIVITY_RESULT_GALLERYPICKUP = 3023; // 回调标识：本地库选择照片。

    public static final int ACTIVITY_RESULT_PICTUREDEAL = 3024; // 回调标识：图片处理。

    public static final int ACTIVITY_RESULT_GALLERYMUTILPICKUP = 3026; // 回调标识：多选图片。

    public static final int ACTIVITY_RESULT_CROP = 4023; // 回调标识：裁剪照片。

    public static final int ACTIVITY_RESULT_CROP_AVATAR = 4023; // 回调标识：裁剪头像。

    public static final int ACTIVITY_RESULT_TURN_PHOTO = 8080; // 回调标识：点击查看图片。

    /**
     * 显示大图界面。
     * 
     * @param activity {@link Activity}
     * @param url 大图地址
     */
    public static void showPictureActivity(final Activity activity, final String url) {
        final Intent intent = new Intent(activity, PictureViewActivity.class);
        // The URL goes under the key pictureview_data. The caller's onActivityResult receives
        // ACTIVITY_RESULT_VIEWPIC when the picture screen returns.
        intent.putExtra("pictureview_data", url);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_VIEWPIC);
    }

    /**
     * 显示用户注册界面。
     * 
     * @param activity {@link Activity}
     */
    public static void showUserRegisterActivity(final Activity activity) {
        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_REGISTER_SUCCESS);
    }

    public static void showSearchActivity(final Activity activity, final boolean isSearchPost) {
    }

    public static void showUserActivateActivity(final Activity activity) {
        final Intent intent = new Intent(activity, UserActivateActivity.class);
        // The caller's onActivityResult receives ACTIVITY_RESULT_ACTIVATE_SUCCESS when activation
        // returns.
        activity.startActivityForResult(intent, ACTIVITY_RESULT_ACTIVATE_SUCCESS);
    }

    /**
     * 显示发帖界面。
     * 
     * @param activity {@link Activity}
     * @param data 论坛版块
     */
    public static void showCompileNoteActivity(final Activity activity, final BBSModuleBo data) {
        // Started by implicit action, not by class, so the target is whichever activity declares
        // this action. If none does, startActivity throws ActivityNotFoundException. The extra key
        // is spelled contant_data.
        final Intent intent = new Intent("cn.ralvonex.android.action.COMPILE");
        intent.putExtra("contant_data", data);
        activity.startActivity(intent);
    }

    /**
     * 打开帖子。共用配置。
     * 
     * @param context {@link Context}
     * @param configuration 应用配置信息
     * @param data 帖子数据
     */
    public static void openNoteActivity(final Context context, final Configuration configuration, final Entity data) {
        // Defaults to recording history, with both flags false.
        openNoteActivity(context, configuration, data, true, false, false);
    }

    /**
     * 显示帖子或博客内容界面，自动区分快速版和普通模式，并保存到浏览记录。
     * 参数说明：共用配置信息（配置内含帖子界面快速版设置 ），帖子数据，是否私密微论坛，是否来吧。
     */
    public static void openNoteActivity(final Context context, final Configuration configuration, final Entity data,
                                        final boolean isSecretMicroBBS, boolean isLaiba) {
        // Same as the full form, with history recording turned on.
        openNoteActivity(context, configuration, data, true, isSecretMicroBBS, isLaiba);
    }

    public static void openNoteActivity(final Context context, final Configuration configuration, final Entity data,
                                        final boolean isAddHistroy, final boolean isSecretMicroBBS, boolean isLaiba) {

        // A null entity is ignored and nothing is started.
        if (data != null) {
            final UserConfiguration userConfig = UserConfigurationUtils.getConfig(context);

            // The user's fast-note setting chooses the branch. Both branches build the same
            // NoteContentActivity intent with the same extras and record history in the same way.
            if (userConfig.isFastNote()) {
                openFastNoteActivity(context, configuration, data, isAddHistroy, isSecretMicroBBS, isLaiba);
            } else {
                openNormalNoteActivity(context, configuration, data, isAddHistroy, isSecretMicroBBS, isLaiba);
            }
        }
    }

    /** 显示普通的帖子或博客内容界面，支持保存到浏览记录。 */
    public static void openNormalNoteActivity(final Context context, final Configuration configuration,
                                              final Entity data, final boolean isAddHistroy, final boolean isSecretMicroBBS, boolean isLaiba) {
        if (data != null) {
            final Intent intent = new Intent(context, NoteContentActivity.class);
            intent.putExtra("constant_note", data);
            intent.putExtra("constant_secretbbs_flag", isSecretMicroBBS);
            intent.putExtra("constant_laiba_flag", isLaiba);
            context.startActivity(intent);
            // History is written only for ForumNote entries, after the start request; other Entity
            // types open but are not recorded.
            if (isAddHistroy && data instanceof ForumNote) {
                HistoryUtils.addNoteToHistory(context, (ForumNote) data, LoginUserManager.getLoginedUserId(configuration));
            }
        }
    }

    /** 显示快速版的帖子或博客内容界面，支持保存到浏览记录。 */
    public static void openFastNoteActivity(final Context context, final Configuration configuration, final Entity data,
                                            final boolean isAddHistroy, final boolean isSecretMicroBBS, boolean isLaiba) {
        if (data != null) {
            final Intent intent = new Intent(context, NoteContentActivity.class);
            intent.putExtra("constant_note", data);
            intent.putExtra("constant_secretbbs_flag", isSecretMicroBBS);
            intent.putExtra("constant_laiba_flag", isLaiba);
            context.startActivity(intent);
            // Same rule as the normal path: only ForumNote entries are added to history.
            if (isAddHistroy && data instanceof ForumNote) {
                HistoryUtils.addNoteToHistory(context, (ForumNote) data, LoginUserManager.getLoginedUserId(configuration));
            }
        }
    }

    /**
     * 显示回复界面。
     * 
     * @param activity {@link Activity}
     * @param data 父级回复
     */
    public static void showReplyNoteActivity(final Activity activity, final BBSReplyReceiver data) {
        // Uses the same COMPILE action as a new post, but the extra holds a BBSReplyReceiver, and
        // the result returns under ACTIVITY_RESULT_REPLY.
        final Intent intent = new Intent("cn.ralvonex.android.action.COMPILE");
        intent.putExtra("contant_data", data);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_REPLY);
    }

    /**
     * 打开帖子。
     * 
     * @param activity {@link Activity}
     * @param type 帖子类型
     * @param data 数据
     */
    public static void openNoteActivity(final Activity activity, final int type, final Entity data,
            final Configuration configuration) {
        Intent intent = null;
        // Type 0 opens a note, 1 a blog and 2 a book. Any other type leaves intent null, so
        // nothing starts and no history is written.
        if (type == 0) {
            intent = new Intent(activity, NoteContentActivity.class);
        } else if (type == 2) {
            intent = new Intent(activity, BookActivity.class);
        } else if (type == 1) {
            intent = new Intent(activity, BlogActivity.class);
        }

        if (intent != null) {
            intent.putExtra("constant_note", data);
            activity.startActivity(intent);
            // Unlike the ForumNote path, any entity type is recorded here, with the logged-in
            // user's id.
            HistoryUtils.addEntityToHistory(activity, data, LoginUserManager.getLoginedUserId(configuration));
        }
    }

    /**
     * 显示小说章节界面。
     * 
     * @param activity {@link Activity}
     * @param data 书
     * @param pageIndex 页码
     */

    public static void openBookActivity(final Activity activity, final Entity data, final int pageIndex) {
        final Intent intent = new Intent(activity, BookActivity.class);
        intent.putExtra("constant_note", data);
        // The page index is added only when positive; 0 or a negative value leaves the extra out.
        if (pageIndex > 0) {
            intent.putExtra("contant_pageIndex", pageIndex);
        }
        activity.startActivity(intent);
        // This form of addEntityToHistory is called without a user id.
        HistoryUtils.addEntityToHistory(activity, data);
    }

    /*** 显示书籍详细界面 */
    public static void showBookDescActivity(final Context context, final Book book, final boolean isShowChater) {
        final Intent intent = new Intent(context, BookDescActivity.class);
        intent.putExtra("contant_data", book);
        // The flag goes under showChapterPage, a key spelled differently from the other extras.
        intent.putExtra("showChapterPage", isShowChater);
        context.startActivity(intent);
    }

    /**
     * 显示BBS版面列表主界面。
     * 
     * @param activity {@link Activity}
     * @param forumModule 论坛分区（Tab模块）
     */
    public static void showForumModuleActivity(final Activity activity, final ForumModule forumModule) {
        final Intent intent = new Intent(activity, ForumModuleActivity.class);
        intent.putExtra("constant_entity", forumModule);
        activity.startActivity(intent);
        // The module is added to history right after its screen is requested.
        HistoryUtils.addModuleToHistory(activity, forumModule);
    }

    /**
     * 查看博客。
     * 
     * @param activity {@link Activity}
     * @param configuration 应用配置信息
     * @param data 博客文章ID
     */
    public static void openBlogActivity(final Activity activity, final Configuration configuration, final String data) {
        final Intent intent = new Intent(activity, WebViewActivity.class);
        // The blog id is filled into the blog_url_for_mobile string resource, and the page opens
        // in WebViewActivity with the WEB view type.
        final String urlStr = activity.getString(R.string.blog_url_for_mobile, data);
        intent.putExtra("constant_webview_url", urlStr);
        intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.WEB.getId());
        activity.startActivity(intent);
    }
}
