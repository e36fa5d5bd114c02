/*
 * Builds forum requests: thread content pages, hot and section note lists, replies, comments,
 * articles and author-reply page numbers. Read methods append query parameters to the API base URL
 * from SettingsCache and pass the URL to ApiClient or NoteContentStreamer with a parser; the three
 * content methods first clamp pageNo to at least 1. replyNote and commentNote instead post a
 * parameter map with the user's cookie and a cstr field. cstr is an MD5 over the identifiers,
 * login credentials, the optional cookie and the AppKeys sign key. Methods that take a User send
 * its cookie when the user is non-null.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.asyncload.Cancellable;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ArticleBo;
import cn.ralvonex.bo.AuthorReplyPageNumList;
import cn.ralvonex.bo.CancelListener;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.listener.NoteLoadListener;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.AppKeys;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.UrlCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * 与论坛有关的API接口
 * 
 */
public class ForumConnector {
    /**
     * 获取主贴的信息
     * @param context 上下文
     * @param categoryId 版块ID
     * @param noteId 帖子ID
     * @param pageNo 页码
     * @param sourceAddress 来源地址
     * @param reflash 强制刷新
     * @return ApiResult对象
     */
    public static ApiResult getNoteContent(Context context, String categoryId, int noteId, int pageNo,
            String sourceAddress, boolean reflash) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("forumStand/contentNew?");
        url.append("categoryId=");
        url.append(categoryId);
        url.append("&noteId=");
        url.append(noteId);

        // Page numbers of zero or below are clamped to 1, so pageNo 0 or -3 both request page 1.
        // The clamped value also seeds the CancelListener below.
        pageNo = (pageNo > 0) ? pageNo : 1;
        url.append("&pageNo=");
        url.append(pageNo);

        // sourceAddress is appended as given, and only when it is non-empty.
        if (StringUtils.isNotEmpty(sourceAddress))
            url.append("&sourceAddress=").append(sourceAddress);

        // Forced refresh is signalled only by the presence of reflash=1; false adds nothing to the
        // query.
        if (reflash)
            url.append("&reflash=1");
        Logger.debug("ForumConnector", "zzzz getNoteContent url.toString() ="+url.toString());
        // Requests the contentNew reply through requestRawArray, passing null and a CancelListener
        // built from the clamped page number.
        return ApiClient.requestRawArray(context, url.toString(), null, new CancelListener(pageNo));
    }

    /**
     * 获取主贴的信息
     * @param context 上下文
     * @param categoryId 版块ID
     * @param noteId 帖子ID
     * @param pageNo 页码
     * @param sourceAddress 来源地址
     * @param reflash 强制刷新
     * @param cancellable 取消监听器
     * @param noteLoadListener 下载结束监听器
     * @return ApiResult对象
     */
    public static ApiResult getNoteContentAndroid(Context context, String categoryId, int noteId, int pageNo,
            String sourceAddress, boolean reflash,Cancellable cancellable,final NoteLoadListener noteLoadListener) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        // Same query as getNoteContent but on the contentAndroid path. It loads through
        // NoteContentStreamer, which receives the cancellable and the listener that reports the
        // end of the load.
        url.append("forumStand/contentAndroid?");
        url.append("categoryId=");
        url.append(categoryId);
        url.append("&noteId=");
        url.append(noteId);

        pageNo = (pageNo > 0) ? pageNo : 1;
        url.append("&pageNo=");
        url.append(pageNo);

        if (StringUtils.isNotEmpty(sourceAddress))
            url.append("&sourceAddress=").append(sourceAddress);

        if (reflash)
            url.append("&reflash=1");

        // The false flag separates this full-thread load from the author-only load in
        // getNoteContentLzh, which passes true.
        return NoteContentStreamer.fetchNoteContent(context,cancellable,categoryId,noteId,url.toString(),pageNo,false,noteLoadListener);
    }

    /**
     * 获取主贴的信息(只看楼主)
     * @param context 上下文
     * @param categoryId 版块ID
     * @param noteId 帖子ID
     * @param pageNo 页码
     * @param sourceAddress 来源地址
     * @param reflash 强制刷新
     * @param cancellable 取消监听器
     * @param noteLoadListener 下载结束监听器
     * @return ApiResult对象
     */
    public static ApiResult getNoteContentLzh(Context context, String categoryId, int noteId, int pageNo,
            String sourceAddress, boolean reflash,Cancellable cancellable,final NoteLoadListener noteLoadListener) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        // Author-only variant: the parameters match getNoteContentAndroid, and only the
        // contentLzhAsy path and the true flag differ.
        url.append("forumStand/contentLzhAsy?");
        url.append("categoryId=");
        url.append(categoryId);
        url.append("&noteId=");
        url.append(noteId);

        pageNo = (pageNo > 0) ? pageNo : 1;
        url.append("&pageNo=");
        url.append(pageNo);

        if (StringUtils.isNotEmpty(sourceAddress))
            url.append("&sourceAddress=").append(sourceAddress);

        if (reflash)
            url.append("&reflash=1");

        return NoteContentStreamer.fetchNoteContent(context,cancellable,categoryId,noteId,url.toString(),pageNo,true,noteLoadListener);
    }

    /**
     * 获取热帖列表
     * 
     * @param context 上下文
     * @return Result对象
     */
    public static ApiResult getHotNotes(Context context, String type, int pageNo, int pageSize, int orderBy, int pageBy) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("forumStand/hotw?");
        // A null type leaves the parameter out. Otherwise "&" follows it so pageNo can come
        // directly after; for example, type "a", pageNo 2 and pageSize 20 give
        // hotw?type=a&pageNo=2&pageSize=20.
        if (type != null) {
            url.append("type=");
            url.append(type);
            url.append("&");
        }
        url.append("pageNo=");
        url.append(pageNo);
        url.append("&pageSize=");
        url.append(pageSize);
        // Only the values 1 and 2 are sent for orderBy and pageBy; any other value, such as 0,
        // leaves that parameter out.
        if ((orderBy == 1) || (orderBy == 2)) {
            url.append("&orderBy=");
            url.append(orderBy);
        }
        if ((pageBy == 1) || (pageBy == 2)) {
            url.append("&pageBy=");
            url.append(pageBy);
        }
        return ApiClient.requestListDefault(context, url.toString(), ForumNote.parser);
    }

    /**
     * 获取帖子列表
     * 
     * @param context
     * @param categoryId 版面ID
     * @param pageSize 限制数量
     * @param orderBy 排序策略
     * @param sub 为null时不传
     * @param nextId 为null时不传
     * @param nextTime 为null时不传
     * @param isGrade
     * @param isListSm
     * @param member
     * @return ApiResult对象
     */
    public static ApiResult getNoteList(Context context, String categoryId, int pageSize, int orderBy, String sub,
            String nextId, String nextTime, boolean isGrade, boolean isListSm, User member) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        // Endpoint choice: isListSm takes precedence over isGrade, and the plain list path is used
        // when both are false.
        if (isListSm) {
            url.append("forumStand/listSm?");
        } else if (isGrade) {
            url.append("forumStand/grade?");
        } else {
            url.append("forumStand/list?");
        }
        url.append("categoryId=");
        url.append(categoryId);
        url.append("&pageSize=");
        url.append(pageSize);

        // Unlike in getHotNotes, orderBy is always sent here, whatever its value.
        url.append("&orderBy=");
        url.append(orderBy);

        // sub and nextTime go through UrlCodec.urlEncode, while nextId is appended as given. Each
        // of the three is left out when null.
        if (sub != null) {
            url.append("&sub=");
            url.append(UrlCodec.urlEncode(sub));
        }

        if (nextId != null) {
            url.append("&nextId=");
            url.append(nextId);
        }
        if (nextTime != null) {
            url.append("&nextTime=");
            url.append(UrlCodec.urlEncode(nextTime));
        }
        // A null member sends no cookie.
        String cookie = (member == null) ? null : member.getCookie();
        return ApiClient.requestList(context, url.toString(), cookie, ForumNote.parser);
    }

    /**
     * 回复帖子
     * 
     * @param context 上下文
     * @param member 用户信息
     * @param categoryId 版面ID
     * @param noteId 帖子ID
     * @param content 内容
     * @param voiceId 帖子语音文件在服务器上的ID
     * @param voiceTime 语音时长
     * @return ApiResult对象
     */
    public static ApiResult replyNote(Context context, User member, String categoryId, int noteId, String content,
            String voiceId, int voiceTime) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("forumStand/reply");

        // cstr joins, in this order, categoryId, noteId, login ID, login key, the cookie if
        // non-null, and the sign key, then hashes the result with MD5. Changing the order or any
        // field changes the digest. For example, categoryId "c", noteId 7, login ID 9, key "k" and
        // no cookie give md5("c79k" + sign key).
        String cstr = categoryId + noteId + member.getLoginId() + member.getLoginKey();
        cstr = (member.getCookie() == null) ? cstr : (cstr + member.getCookie());
        cstr = cstr + AppKeys.getSignKey();

        cstr = Md5Util.md5(cstr);

        // member must be non-null, since its fields are read above without a check.
        Map<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        params.put("noteId", String.valueOf(noteId));
        params.put("userId", String.valueOf(member.getLoginId()));
        params.put("userName", member.getUserName());
        params.put("key", member.getLoginKey());
        params.put("content", content);

        String cookie = member.getCookie();
        // The cookie is sent both as the loginip form field and as the request cookie, and it may
        // be null.
        params.put("loginip", cookie);

        params.put("cstr", cstr);

        // The voice fields are sent only when voiceId is non-null; otherwise voiceTime is ignored.
        if (voiceId != null) {
            params.put("voiceId", voiceId);
            params.put("voiceTime", String.valueOf(voiceTime));
        }

        Logger.debug("ForumConnector", "zzzz url.toString() = " + url.toString());
        // Only the parameter names are logged, not their values.
        Logger.debug("ForumConnector", "zzzz params = " + params.keySet());

        return ApiClient.requestWithCookie(context, url.toString(), cookie, params, null);
    }

    /**
     * Fetches one article by item and articleId, read as a single ArticleBo.
     */
    public static ApiResult getArticle(Context context, String item, int articleId) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("forumStand/getArticle?");
        url.append("item=").append(item);
        url.append("&articleId=").append(articleId);

        return ApiClient.requestItem(context, url.toString(), ArticleBo.PARSER);
    }

    /**
     * 评论帖子
     * 
     * @param context 上下文
     * @param member 用户信息
     * @param categoryId 版面ID
     * @param noteId 帖子ID
     * @param replyId 回复ID
     * @param content 内容
     * @return ApiResult对象
     */
    public static ApiResult commentNote(Context context, User member, String categoryId, int noteId, int replyId,
            String content) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("forumStand/comment");

        // Same signing scheme as replyNote, with replyId placed after noteId, so a different
        // replyId gives a different digest. For example, noteId 7 and replyId 3 contribute "73"
        // before the login ID.
        String cstr = categoryId + noteId + replyId + member.getLoginId() + member.getLoginKey();
        cstr = (member.getCookie() == null) ? cstr : (cstr + member.getCookie());
        cstr = cstr + AppKeys.getSignKey();

        cstr = Md5Util.md5(cstr);

        Map<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        params.put("noteId", String.valueOf(noteId));
        params.put("replyId", String.valueOf(replyId));
        params.put("userId", String.valueOf(member.getLoginId()));
        params.put("userName", member.getUserName());
        params.put("key", member.getLoginKey());
        params.put("content", content);

        String cookie = member.getCookie();
        params.put("loginip", cookie);

        params.put("cstr", cstr);

        Logger.debug("ForumConnector", "zzzz url.toString() = " + url.toString());
        Logger.debug("ForumConnector", "zzzz params = " + params.keySet());

        return ApiClient.requestWithCookie(context, url.toString(), cookie, params, null);
    }

    /**
     * 获取评论列表,包括楼主,以及点评,引用
     * 
     * @param context 上下文
     * @param categoryId 版面ID
     * @param articleId 帖子ID
     * @param replyId 回复ID
     * @param pageNum 页码
     * @param member 用户信息
     * @return ApiResult对象
     */
    public static ApiResult getCommentList(Context context, String categoryId, int articleId, int replyId, int pageNum,
            User member) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("forumStand/getCommentList");

        url.append("?categoryId=");
        url.append(categoryId);
        url.append("&articleId=");
        url.append(articleId);
        url.append("&replyId=");
        url.append(replyId);
        // pageNum is sent only when above 1; page 1, 0 or a negative value leaves it out.
        if (pageNum > 1) {
            url.append("&pageNum=");
            url.append(pageNum);
        }
        String cookie = (member == null) ? null : member.getCookie();
        // The reply is read as a named list of NoteComment entries, with the member's cookie when
        // a member is given.
        return ApiClient.requestNamedList(context, url.toString(), cookie, NoteComment.CREATOR);
    }

    /**
     * Fetches an AuthorReplyPageNumList for the given item and articleId, read as a single item.
     */
    public static ApiResult getAuthorReplyPageNumList(Context context, String item, int articleId) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("forumStand/getHasAuthorPageNumList?");

        url.append("item=").append(item);
        url.append("&articleId=").append(articleId);

        return ApiClient.requestItem(context, url.toString(), AuthorReplyPageNumList.CREATOR);
    }

}
