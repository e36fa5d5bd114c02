/*
 * Builds request URLs and form bodies for the forum service and passes them to TyClientDataUtils
 * or NoteContentAsyncLoadUtils, returning whatever ClientRecvObject those calls produce. Every
 * method is static. Each one starts from the base service URL that ConfigurationFactory reads for
 * the given Context, appends an endpoint constant, then adds query parameters, skipping those
 * whose value is a sentinel such as -1, null, empty or out of range. Read methods choose the
 * creator (ForumNote, ModuleInfo, ArticleBo and others) that shapes the response, and send the
 * user's cookie when a User is given. The three write methods that take a User (newNote,
 * replyNote, commentNote) post a field map carrying an MD5 check string, while short overloads
 * fill in page sizes and flags from the class constants; every field is static final, so no state
 * is shared between calls.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ArticleBo;
import cn.ralvonex.bo.BBSModuleInfoBo;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MicrobbsReplyOrderList;
import cn.ralvonex.bo.ModuleInfo;
import cn.ralvonex.bo.MemberBo;
import cn.ralvonex.bo.MyArticleList;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.ReplyBo;
import cn.ralvonex.bo.UrlBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserArticleBo;
import cn.ralvonex.bo.UserArticleList;
import cn.ralvonex.bo.UserReplyBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.module.OnNoteContentDataReceivedEventListener;
import cn.ralvonex.asyncload.Cancellable;
import cn.ralvonex.user.UserEncryptUtil;
import cn.ralvonex.util.MD5Util;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛通信管理类
 * 
 */
public class ForumConnector {

    private static final String TAG = "ForumConnector";
    /**
     * 周边活动（模块标识）
     */
    public static final String FORUM_HOTTYPE_PUBLIC = "m01";
    /**
     * 科技信息（模块标识）
     */
    public static final String FORUM_HOTTYPE_TECH = "m01A";
    /**
     * 同城吐槽（模块标识）
     */
    public static final String FORUM_HOTTYPE_CITY = "m01B";
    public static final String FORUM_NEWHOTTYPE_PUBTECH = "pubtech";

    /**
     * Values for the type query parameter of the myArticleSort and myReplySort endpoints; the
     * per-section wrappers such as getMyArticlePublic and getMyReplyCity each pass one of these
     * three.
     */
    public static final String TYPE_PUBLIC = "public";
    public static final String TYPE_TECH = "tech";
    public static final String TYPE_CITY = "city";

    public static final int ARTICLE_LIST_NUM = 20;
    /**
     * 模块帖子列表获取数量
     */
    public static final int MODULE_NOTELIST_NUM = 20;// 模块帖子列表获取数量
    /**
     * 模块排行天数
     */
    public static final int MODULE_RANKLIST_DAY_NUM = 1;// 模块排行天数
    /**
     * 论坛首页热门帖子获取数量
     */
    public static final int HOT_NOTELIST_NUM = 50;// 论坛首页热门帖子获取数量

    // 论坛接口
    private static final String FORUM_GETCITYMODULES = "forumStand/cityBlock"; // 获取同城板块列表
    /**
     * Endpoint paths are appended straight after the base service URL. Those used for query
     * requests end in "?", so each builder writes its first parameter without a leading "&"; the
     * cityBlock path above takes no parameters and has no "?".
     */
    private static final String FORUM_GETINFO = "forumStand/getItem?";// 获取模块基本信息
    private static final String FORUM_GETMANAGERLIST = "forumStand/getManagerList?";// 获取模块版主列表
    private static final String FORUM_NOTE_LIST = "forumStand/list?";// 模块版内帖列表
    private static final String FORUM_NOTE_LIST_RANK = "forumStand/getRankList?";// 模块版内热帖列表

    private static final String FORUM_NOTE_LIST_ESSENCE = "forumStand/grade?";// 模块版内精华帖列表
    private static final String FORUM_NOTE_CONTENT = "forumStand/content?";// 帖子内容

    private static final String FORUM_HOT_NEW = "forumStand/hotw?";// 论坛首页热新帖子
    /**
     * The two asynchronous content endpoints are handed to NoteContentAsyncLoadUtils rather than
     * TyClientDataUtils, together with a Cancellable task and a listener.
     */
    private static final String FORUM_NOTE_CONTENT_ASYN = "forumStand/contentAndroid?";// 帖子内容，异步加载
    private static final String FORUM_NOTE_CONTENTLZ_ASYN = "forumStand/contentLzhAsy?";// 只看楼主的帖子内容，异步加载
    private static final String FORUM_MYARTICLE = "forumStand/myArticle?";
    private static final String FORUM_MYREPLY = "forumStand/myReply?";
    private static final String FORUM_NOTE_CONTENTSY = "forumStand/contentSy?"; // 帖子内容：同步
    private static final String FORUM_MYARTICLESORT = "forumStand/myArticleSort?";
    private static final String FORUM_MYREPLYSORT = "forumStand/myReplySort?";
    private static final String SECRETMICROBBS_NOTE_LIST = "forumStand/listSm?";// 隐身悄悄说列表
    private static final String SECRETMICROBBS_NOTE_CONTENT = "forumStand/contentSm?";// 隐身悄悄说帖子内容
    private static final String SECRETMICROBBS_NOTE_LIST_REPLY = "forumStand/getLastReplyList?";
    /**
     * The compose, reply and replyByVisitor paths carry no "?" because their parameters travel in
     * the posted field map, not in the query string.
     */
    private static final String FORUM_COMPOSE = "forumStand/compose";
    private static final String FORUM_REPLY = "forumStand/reply";
    private static final String FORUM_REPLY_BYVISITOR = "forumStand/replyByVisitor";
    private static final String FORUM_SUB = "forumStand/sub?";
    private static final String FORUM_TOSHORTURL = "weibo/longUrl?";
    /**
     * These two proxy paths back the getUserArticle and getUserReply overloads, which send three
     * per-section cursors plus bMore and bReadContent flags.
     */
    private static final String FORUM_USERARTICLE = "proxy/forumUserPrx/getUserArticleList?";
    private static final String FORUM_USERREPLY = "proxy/forumUserPrx/getUserReplyList?";
    /**
     * These five paths back getArticle, getArticleListByBlock, getReplyList, getUserArticleList
     * and getUserReplyList; the two user list methods drop any optional parameter equal to -1.
     */
    private static final String FORUM_GET_ARTICLE = "forumStand/getArticle?";
    private static final String FORUM_GET_ARTICLE_LIST_BY_BLOCK = "forumStand/getArticleListByBlock?";
    private static final String FORUM_GET_REPLY_LIST = "forumStand/getReplyList?";
    private static final String FORUM_GET_USER_ARTILCE_LIST = "forumStand/getUserArticleList?";
    private static final String FORUM_GET_USER_REPLY_LIST = "forumStand/getUserReplyList?";

    /**
     * 获取帖子内容
     * 
     * @param context 上下文
     * @param categoryId 模块id
     * @param noteId 帖子id
     * @param pageIndex 页码
     * @param sourceType 来源
     * @param byTime 是否附加reflash参数
     * @return ClientRecvObject
     */
    public static ClientRecvObject getNoteContent(Context context, String categoryId, int noteId, int pageIndex,
            String sourceType, boolean byTime) {

        // The base URL is read from the Context's configuration on every call, and the endpoint
        // path and parameters are appended to it in a fixed order.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_NOTE_CONTENT);
        url.append("categoryId=").append(categoryId).append("&noteId=").append(noteId);
        // A page index of zero or below is clamped to 1, and the clamped value is also what
        // NoteContentListCreator receives; pageIndex -2 yields pageNo=1 and a creator built with
        // 1.
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        url.append("&pageNo=").append(pageIndex);
        // sourceAddress is added only for a non-empty sourceType, and reflash=1 only when byTime
        // is set, so ("c1", 7, 3, null, false) produces content?categoryId=c1&noteId=7&pageNo=3.
        if (StringUtils.isNotEmpty(sourceType)) {
            url.append("&sourceAddress=").append(sourceType);
        }
        if (byTime) {
            url.append("&reflash=1");
        }
        // The cookie argument is null here, whereas the secret-board variant passes the user's
        // cookie.
        return TyClientDataUtils.getNoteContent(context, url.toString(), null,
                new NoteContentList.NoteContentListCreator(pageIndex));
    }

    /**
     * 获取隐身悄悄说帖子内容
     * 
     * @param context 上下文
     * @param categoryId 模块id
     * @param noteId 帖子id
     * @param pageIndex 页码
     * @param user 用户
     * @param byTime 是否附加reflash参数
     */
    public static ClientRecvObject getSecretMicrobbsNoteContent(Context context, String categoryId, int noteId,
            int pageIndex, User user, boolean byTime) {

        // Same URL shape as getNoteContent but on the contentSm endpoint and with no sourceAddress
        // parameter at all.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(SECRETMICROBBS_NOTE_CONTENT);
        url.append("categoryId=").append(categoryId).append("&noteId=").append(noteId);
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        url.append("&pageNo=").append(pageIndex);
        if (byTime) {
            url.append("&reflash=1");
        }

        // A null user is allowed and leaves the cookie null; otherwise the user's cookie is passed
        // along with the request.
        String cookie = null;
        if (user != null) {
            cookie = user.getCookie();
        }
        return TyClientDataUtils.getNoteContent(context, url.toString(), cookie,
                new NoteContentList.NoteContentListCreator(pageIndex));
    }

    /**
     * 获取帖子内容(同步接口)
     * 
     * @param context 上下文
     * @param categoryId 模块id
     * @param noteId 帖子id
     * @param pageSize 每页大小
     * @param pageIndex 页码
     * @param lastNo 最后一楼的楼层号
     * @param sourceType 来源
     * @return ClientRecvObject
     */
    public static ClientRecvObject getNoteContent(Context context, String categoryId, int noteId, int pageSize,
            int pageIndex, int lastNo, String sourceType) {

        // The synchronous variant always sends pageSize and lastNo, even when zero or negative;
        // only pageIndex is clamped, and there is no reflash flag. With pageSize 20, pageIndex 0
        // and lastNo 40 the query ends pageSize=20&pageNo=1&lastNo=40.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_NOTE_CONTENTSY);
        url.append("categoryId=").append(categoryId).append("&noteId=").append(noteId);
        url.append("&pageSize=").append(pageSize);
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        url.append("&pageNo=").append(pageIndex);
        url.append("&lastNo=").append(lastNo);
        if (StringUtils.isNotEmpty(sourceType)) {
            url.append("&sourceAddress=").append(sourceType);
        }
        return TyClientDataUtils.getNoteContent(context, url.toString(), null,
                new NoteContentList.NoteContentListCreator(pageIndex));
    }

    /**
     * 异步获取帖子内容
     * 
     * @param context 上下文
     * @param categoryId 模块id
     * @param noteId 帖子Id
     * @param pageIndex 页码
     * @param sourceType 来源
     * @param byTime 是否附加reflash参数
     * @param task 异步任务
     * @param listener 事件
     * @return ClientRecvObject
     */
    public static ClientRecvObject getNoteContentAsyn(Context context, String categoryId, int noteId, int pageIndex,
            String sourceType, boolean byTime, Cancellable task, OnNoteContentDataReceivedEventListener listener) {
        // Builds the same query as the first getNoteContent, on the contentAndroid endpoint, and
        // delegates to NoteContentAsyncLoadUtils with the Cancellable task and listener.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_NOTE_CONTENT_ASYN);
        url.append("categoryId=").append(categoryId).append("&noteId=").append(noteId);
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        url.append("&pageNo=").append(pageIndex);

        if (StringUtils.isNotEmpty(sourceType)) {
            url.append("&sourceAddress=").append(sourceType);
        }
        if (byTime) {
            url.append("&reflash=1");
        }
        // categoryId, noteId and the clamped pageIndex are passed separately as well as inside the
        // URL; the false argument and the endpoint are all that separate this from
        // getNoteContentLzAsyn.
        return NoteContentAsyncLoadUtils.loadContentAsync(context, task, categoryId, noteId,
                url.toString(), pageIndex, false, listener);
    }

    /**
     * 异步获取帖子内容, 只看楼主
     * 
     * @param context 上下文
     * @param categoryId 模块id
     * @param noteId 帖子Id
     * @param pageIndex 页码
     * @param sourceType 来源
     * @param byTime 是否附加reflash参数
     * @param task 异步任务
     * @param listener 事件
     * @return ClientRecvObject
     */
    public static ClientRecvObject getNoteContentLzAsyn(Context context, String categoryId, int noteId, int pageIndex,
            String sourceType, boolean byTime, Cancellable task, OnNoteContentDataReceivedEventListener listener) {

        // Identical to getNoteContentAsyn apart from the contentLzhAsy endpoint and the true flag
        // passed to loadContentAsync, so keep the two in step when changing their parameters.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_NOTE_CONTENTLZ_ASYN);
        url.append("categoryId=").append(categoryId).append("&noteId=").append(noteId);
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        url.append("&pageNo=").append(pageIndex);
        if (StringUtils.isNotEmpty(sourceType)) {
            url.append("&sourceAddress=").append(sourceType);
        }
        if (byTime) {
            url.append("&reflash=1");
        }
        return NoteContentAsyncLoadUtils.loadContentAsync(context, task, categoryId, noteId,
                url.toString(), pageIndex, true, listener);
    }

    /**
     * 获取论坛热、新帖列表
     * 
     * @param context 上下文
     * @param type 类型
     * @param pageIndex 页码
     * @param pageSize 每页大小
     * @param orderBy 排序方式（1或2）
     * @param pageBy 分页方式（1或2）
     * @return ClientRecvObject
     */
    public static ClientRecvObject getForumHotNewNote(Context context, String type, int pageIndex, int pageSize,
            int orderBy, int pageBy) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_HOT_NEW);
        // With a null type the query starts directly with pageNo; otherwise type=X& precedes it.
        // getNewHotNote passes null, which for page 2 gives
        // hotw?pageNo=2&pageSize=50&orderBy=1&pageBy=1.
        if (type != null) {
            url.append("type=");
            url.append(type);
            url.append("&");
        }
        // pageIndex and pageSize are sent unchecked; there is no clamping here, unlike the content
        // methods.
        url.append("pageNo=").append(pageIndex).append("&pageSize=").append(pageSize);

        // orderBy and pageBy are each sent only for the values 1 or 2; any other value, such as 0,
        // leaves the parameter out entirely.
        if (orderBy == 1 || orderBy == 2) {
            url.append("&orderBy=").append(orderBy);
        }

        if (pageBy == 1 || pageBy == 2) {
            url.append("&pageBy=").append(pageBy);
        }

        // The response is read as a list of ForumNote entities.
        return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
    }

    /**
     * 获取版内帖子
     * 
     * @param context 上下文
     * @param categoryId 模块id
     * @param pageSize 每页大小
     * @param orderBy 排序方式
     * @param sub 标签名称
     * @param nextId 下一页的ID
     * @param nextTime 下一页最后一项的响应时间
     * @param bGrade 是否是精华帖
     * @param bOnSeal 是否是隐身悄悄说列表
     * @param user 用户
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleNote(Context context, String categoryId, int pageSize, int orderBy,
            String sub, String nextId, String nextTime, boolean bGrade, boolean bOnSeal, User user) {

        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());

        // bOnSeal takes precedence over bGrade: when both are true the listSm endpoint is used and
        // the essence flag has no effect. Only when both are false does the plain list endpoint
        // apply.
        if (bOnSeal) {
            url.append(SECRETMICROBBS_NOTE_LIST);
        } else if (bGrade) {
            url.append(FORUM_NOTE_LIST_ESSENCE);
        } else {
            url.append(FORUM_NOTE_LIST);
        }

        // categoryId and nextId are appended as given, so they must already be query-safe; sub and
        // nextTime pass through Utils.encodeURL.
        url.append("categoryId=").append(categoryId);
        url.append("&pageSize=").append(pageSize);
        // orderBy is always sent, including 0, unlike getModuleRankList, which passes only 1 or 7.
        url.append("&orderBy=").append(orderBy);
        // Each of the three optional filters is skipped when null, so passing null for nextId and
        // nextTime requests the first page.
        if (sub != null) {
            url.append("&sub=").append(Utils.encodeURL(sub));
        }
        if (nextId != null) {
            url.append("&nextId=").append(nextId);
        }
        if (nextTime != null) {
            url.append("&nextTime=").append(Utils.encodeURL(nextTime));
        }
        String cookie = null;
        if (user != null) {
            cookie = user.getCookie();
        }
        // The two short wrappers getModuleNote and getSecretMicrobbsNote end here with pageSize
        // MODULE_NOTELIST_NUM and sub null.
        return TyClientDataUtils.getEntityList(context, url.toString(), cookie,
                ForumNote.ENTITY_CREATOR);
    }

    /**
     * 个人微社区 获取最新版内回复的帖子
     */
    public static ClientRecvObject getLastReplyList(Context context, String albumId, int nextResponseId,
            int nextArticleId, int action, User user) {

        // The module identifier goes out as categoryId, although the parameter is named albumId.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(SECRETMICROBBS_NOTE_LIST_REPLY);
        url.append("categoryId=").append(albumId);

        // A nextResponseId above -1 marks a follow-up page and brings nextArticleId with it; at -1
        // or below neither is sent, and nextArticleId is ignored.
        if (nextResponseId > -1) {
            url.append("&nextResponseId=").append(nextResponseId);
            url.append("&nextArticleId=").append(nextArticleId);
        }

        // The page size is fixed at MODULE_NOTELIST_NUM (20); callers cannot change it.
        url.append("&pageSize=").append(MODULE_NOTELIST_NUM);

        // action is always sent as given, with no range check.
        url.append("&action=").append(action);

        String cookie = null;
        if (user != null) {
            cookie = user.getCookie();
        }
        // The response is parsed by MicrobbsReplyOrderList.ENTITY_CREATOR through getServerData
        // rather than getEntityList.
        return TyClientDataUtils.getServerData(context, url.toString(), cookie,
                MicrobbsReplyOrderList.ENTITY_CREATOR);
    }

    /**
     * 获取版内热帖
     * 
     * @param context 上下文
     * @param albumId 模块id
     * @param pageSize 每页大小
     * @param orderBy 排序方式
     * @param day 几天内的热帖
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleRankList(Context context, String albumId, int pageSize, int orderBy,
            int day) {

        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_NOTE_LIST_RANK);
        url.append("categoryId=").append(albumId);
        // pageSize is sent only in the range 1 to 100, day only when positive, and orderBy only as
        // 1 or 7. The short overload passes orderBy 0, so for albumId a1 it yields
        // getRankList?categoryId=a1&pageSize=20&day=1 with no orderBy.
        if (pageSize > 0 && pageSize < 101) {
            url.append("&pageSize=").append(pageSize);
        }
        if (day > 0) {
            url.append("&day=").append(day);
        }
        if (orderBy == 1 || orderBy == 7) {
            url.append("&orderBy=").append(orderBy);
        }
        return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
    }

    /**
     * 获取子版块信息
     * 
     * @param context 上下文
     * @param albumId 模块id
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleSub(Context context, String albumId) {
        // Single-parameter request whose response is parsed by BBSModuleInfoBo.ENTITY_CREATOR.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_SUB);
        url.append("categoryId=").append(albumId);
        return TyClientDataUtils.getServerData(context, url.toString(),
                BBSModuleInfoBo.ENTITY_CREATOR);
    }

    /**
     * 获取模块信息
     * 
     * @param context 上下文
     * @param albumId 模块id
     * @param user 用户
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleInfo(Context context, String albumId, User user) {

        // The cookie is optional: the one-argument getModuleInfo passes a null user, which leaves
        // the cookie null.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETINFO);
        url.append("categoryId=").append(albumId);

        String cookie = null;
        if (user != null) {
            cookie = user.getCookie();
        }
        return TyClientDataUtils.getServerData(context, url.toString(), cookie,
                ModuleInfo.ENTITY_CREATOR);
    }

    /**
     * 发帖
     * 
     * @param context 上下文
     * @param user 用户
     * @param albumId 模块id
     * @param sub 标签名称
     * @param subject 标题
     * @param body 内容
     * @param voiceId 音频编号
     * @param time 音频时长
     * @param bSecret 帖子类型
     * @param sourceType 来源
     * @return ClientRecvObject
     */
    public static ClientRecvObject newNote(Context context, User user, String albumId, String sub, String subject,
            String body, String voiceId, long time, int bSecret, String sourceType) {

        // 发帖
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_COMPOSE);

        // user is dereferenced without a null check, so a non-null User is required. The check
        // string joins albumId, loginId and loginKey as text, adds the cookie when present and
        // then UserEncryptUtil.getUserCheckString(), and MD5Util.MD5 hashes the result; albumId
        // "5" with loginId 42 starts it as "542". Title, content, tag and voice fields are not
        // part of it.
        String cstr = albumId + user.getLoginId() + user.getLoginKey();
        if (user.getCookie() != null) {
            cstr += user.getCookie();
        }
        cstr = MD5Util.MD5(cstr + UserEncryptUtil.getUserCheckString());

        // Always sent: categoryId, userId, userName, key, content, subitem, title, kind, loginip
        // and cstr, with loginip holding the user's cookie value; body, sub or subject go in as
        // given, null included.
        Map<String, String> postDataMap = new HashMap<String, String>();

        postDataMap.put("categoryId", albumId);
        postDataMap.put("userId", String.valueOf(user.getLoginId()));
        postDataMap.put("userName", user.getUserName());
        postDataMap.put("key", user.getLoginKey());
        postDataMap.put("content", body);
        postDataMap.put("subitem", sub);
        postDataMap.put("title", subject);
        postDataMap.put("kind", String.valueOf(bSecret));
        postDataMap.put("loginip", user.getCookie());
        postDataMap.put("cstr", cstr);

        // sourceAddress is added only for a non-empty sourceType.
        if (StringUtils.isNotEmpty(sourceType)) {
            postDataMap.put("sourceAddress", sourceType);
        }

        // voiceId and voiceTime go together: a null voiceId drops both, and time is then ignored.
        if (voiceId != null) {
            postDataMap.put("voiceId", voiceId);
            postDataMap.put("voiceTime", String.valueOf(time));
        }

        // The same cookie is also passed as the cookie argument of postDataFromServer.
        return TyClientDataUtils.postDataFromServer(context, url.toString(), user.getCookie(),
                postDataMap, null);
    }

    /**
     * 发回帖
     * 
     * @param context 上下文
     * @param user 用户
     * @param albumId 模块Id
     * @param noteId 帖子Id
     * @param body 回复内容
     * @param voiceId 音频编号
     * @param time 音频时长
     * @return ClientRecvObject
     */
    public static ClientRecvObject replyNote(Context context, User user, String albumId, int noteId, String body,
            String voiceId, int time) {

        // 回复
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_REPLY);

        // Same check-string recipe as newNote with noteId inserted after albumId, so albumId "5"
        // and noteId 77 start it as "577"; the reply body is not covered, and user must be
        // non-null.
        String cstr = albumId + noteId + user.getLoginId() + user.getLoginKey();
        if (user.getCookie() != null) {
            cstr += user.getCookie();
        }

        cstr = MD5Util.MD5(cstr + UserEncryptUtil.getUserCheckString());

        // Unlike newNote there is no title, subitem, kind or sourceAddress field.
        Map<String, String> postDataMap = new HashMap<String, String>();

        postDataMap.put("categoryId", albumId);
        postDataMap.put("noteId", String.valueOf(noteId));
        postDataMap.put("userId", String.valueOf(user.getLoginId()));
        postDataMap.put("userName", user.getUserName());
        postDataMap.put("key", user.getLoginKey());
        postDataMap.put("content", body);
        postDataMap.put("loginip", user.getCookie());
        postDataMap.put("cstr", cstr);

        // voiceTime comes from an int here but a long in newNote; both become decimal text through
        // String.valueOf.
        if (voiceId != null) {
            postDataMap.put("voiceId", voiceId);
            postDataMap.put("voiceTime", String.valueOf(time));
        }

        return TyClientDataUtils.postDataFromServer(context, url.toString(), user.getCookie(),
                postDataMap, null);
    }

    /**
     * 根据用户，ID获取我的帖子
     * 
     * @param context 上下文
     * @param userId 用户id
     * @param publicNextId 周边活动的nextId
     * @param techNextId 科技信息的nextId
     * @param cityNextId 同城吐槽的nextId
     * @return ClientRecvObject
     */
    public static ClientRecvObject getMyArticle(Context context, int userId, int publicNextId, int techNextId,
            int cityNextId) {

        // number is fixed at 30 for this combined list, unlike the sort endpoints, where the
        // caller picks pageSize.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_MYARTICLE);
        url.append("userId=").append(userId);
        url.append("&number=").append(30);

        // 是否要在周边活动翻页
        if (publicNextId != -1) {
            // -1 means no cursor for that section; any other value, including 0, is sent as that
            // section's next ID, so (-1, -1, -1) asks for the first page of all three sections.
            url.append("&publicNextId=").append(publicNextId);
        }

        if (techNextId != -1) {
            url.append("&techNextId=").append(techNextId);
        }

        if (cityNextId != -1) {
            url.append("&cityNextId=").append(cityNextId);
        }

        // The response is parsed as a MyArticleList, and getMyReply reuses the same creator.
        return TyClientDataUtils.getServerData(context, url.toString(), MyArticleList.ENTITY_CREATOR);
    }

    /**
     * 根据用户，ID获取我的帖子
     * 
     * @param context 上下文
     * @param userId 用户id
     * @param type 板块类型(如public)
     * @param nextId : 下一页的起始ID
     * @param pageSize : 获取帖子个数
     * @return ClientRecvObject
     */
    public static ClientRecvObject getMyArticleSort(Context context, int userId, String type, int nextId, int pageSize) {

        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_MYARTICLESORT);
        url.append("userId=").append(userId);
        // type is one of the TYPE_ constants in the wrappers and is appended without encoding.
        url.append("&type=").append(type);
        url.append("&pageSize=").append(pageSize);
        // nextId is sent only when positive, so 0 and -1 both request the first page;
        // getMyArticle, by contrast, skips only -1.
        if (nextId > 0)
            url.append("&nextId=").append(nextId);

        return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
    }

    /**
     * 根据用户，取得ID获取我的回复
     * 
     * @param context 上下文
     * @param userId 用户编号
     * @param publicNextId 周边活动
     * @param techNextId 科技信息
     * @param cityNextId 同城吐槽
     * @return ClientRecvObject
     */
    public static ClientRecvObject getMyReply(Context context, int userId, int publicNextId, int techNextId,
            int cityNextId) {
        // Mirror of getMyArticle on the myReply endpoint, with the same fixed number=30 and -1
        // sentinels.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_MYREPLY);
        url.append("userId=").append(userId);
        url.append("&number=").append(30);
        if (publicNextId != -1) {
            url.append("&publicNextId=").append(publicNextId);
        }
        if (techNextId != -1) {
            url.append("&techNextId=").append(techNextId);
        }
        if (cityNextId != -1) {
            url.append("&cityNextId=").append(cityNextId);
        }

        return TyClientDataUtils.getServerData(context, url.toString(), MyArticleList.ENTITY_CREATOR);
    }

    /**
     * 根据用户，取得ID获取我的回复
     * 
     * @param context 上下文
     * @param userId 用户编号
     * @param type 板块类型(如public)
     * @param nextId : 下一页的起始ID
     * @param pageSize : 帖子个数
     * @return ClientRecvObject
     */
    public static ClientRecvObject getMyReplySort(Context context, int userId, String type, int nextId, int pageSize) {
        // Mirror of getMyArticleSort on myReplySort, with the same positive-only nextId rule.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_MYREPLYSORT);
        url.append("userId=").append(userId);
        url.append("&type=").append(type);
        url.append("&pageSize=").append(pageSize);
        if (nextId > 0)
            url.append("&nextId=").append(nextId);

        return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
    }

    /**
     * 根据用户Id 获取用户的帖子信息列表
     * 
     * @param context 上下文
     * @param userId 用户编号
     * @param publicNextId 周边活动帖子
     * @param techNextId 科技信息帖子
     * @param cityNextId 同城吐槽帖子
     * @return ClientRecvObject
     */
    public static ClientRecvObject getUserArticle(Context context, int userId, int publicNextId, int techNextId,
            int cityNextId) {
        // Defaults are pageSize 50, bMore true and bReadContent false.
        return getUserArticle(context, userId, publicNextId, techNextId, cityNextId, 50, true, false);
    }

    /**
     * Full form behind the short getUserArticle overload; it builds a proxy request carrying
     * pageSize, the three section cursors and the two boolean flags.
     */
    public static ClientRecvObject getUserArticle(Context context, int userId, int publicNextId, int techNextId,
            int cityNextId, int num, boolean bMore, boolean bReadContet) {

        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_USERARTICLE);
        url.append("userId=").append(userId);
        // num goes out as pageSize without any range check.
        url.append("&pageSize=").append(num);

        // 是否要在周边活动翻页
        if (publicNextId != -1) {
            url.append("&publicNextId=").append(publicNextId);
        }

        // 是否要在科技活动翻页
        if (techNextId != -1) {
            url.append("&techNextId=").append(techNextId);
        }

        // 是否要在同城活动翻页
        if (cityNextId != -1) {
            url.append("&cityNextId=").append(cityNextId);
        }

        // Both flags are always sent as the literal text true or false and are never omitted.
        url.append("&bMore=").append(bMore ? "true" : "false");

        // 是否要获取帖子的内容
        url.append("&bReadContent=").append(bReadContet ? "true" : "false");

        // Parsed with UserArticleList.ENTITY_CREATOR, whereas getUserReply uses
        // UserArticleList.REPLY_LIST_CREATOR on the same response class.
        return TyClientDataUtils.getServerData(context, url.toString(),
                UserArticleList.ENTITY_CREATOR);
    }

    /**
     * 根据用户Id 获取用户的回复信息列表
     * 
     * @param context 上下文
     * @param userId 用户编号
     * @param publicNextId 周边活动帖子
     * @param techNextId 科技信息帖子
     * @param cityNextId 同城吐槽帖子
     * @return ClientRecvObject
     */
    public static ClientRecvObject getUserReply(Context context, int userId, int publicNextId, int techNextId,
            int cityNextId) {

        // Unlike the short getUserArticle, this overload sends bMore=false; pageSize is still 50
        // and bReadContent false.
        return getUserReply(context, userId, publicNextId, techNextId, cityNextId, 50, false, false);
    }

    /**
     * 根据用户Id 获取用户的回复信息列表
     * 
     * @param context 上下文
     * @param userId 用户编号
     * @param publicNextId 周边活动帖子
     * @param techNextId 科技信息帖子
     * @param cityNextId 同城吐槽帖子
     * @param num 每页大小
     * @param bMore 是否获取更多
     * @param bReadContet 是否获取帖子的内容
     * @return ClientRecvObject
     */
    public static ClientRecvObject getUserReply(Context context, int userId, int publicNextId, int techNextId,
            int cityNextId, int num, boolean bMore, boolean bReadContet) {

        // Same parameter layout as the long getUserArticle; only the endpoint and the creator
        // differ, so a change to one usually belongs in both.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_USERREPLY);
        url.append("userId=").append(userId);
        url.append("&pageSize=").append(num);

        // 是否要在周边活动翻页
        if (publicNextId != -1) {
            url.append("&publicNextId=").append(publicNextId);
        }

        // 是否要在科技活动翻页
        if (techNextId != -1) {
            url.append("&techNextId=").append(techNextId);
        }

        // 是否要在同城活动翻页
        if (cityNextId != -1) {
            url.append("&cityNextId=").append(cityNextId);
        }

        url.append("&bMore=").append(bMore ? "true" : "false");

        // 是否要获取帖子的内容
        url.append("&bReadContent=").append(bReadContet ? "true" : "false");

        return TyClientDataUtils.getServerData(context, url.toString(),
                UserArticleList.REPLY_LIST_CREATOR);
    }

    /**
     * 转短网址
     * 
     * @param context 上下文
     * @param lUrl 长网址
     * @return ClientRecvObject
     */
    public static ClientRecvObject getShortUrl(Context context, String lUrl) {

        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_TOSHORTURL);
        // lUrl is URL-encoded so that its own query stays inside the url parameter.
        url.append("url=").append(Utils.encodeURL(lUrl));
        // The response is parsed by UrlBo.ENTITY_CREATOR.
        return TyClientDataUtils.getServerData(context, url.toString(), UrlBo.ENTITY_CREATOR);
    }

    /**
     * 获取模块管理员列表
     * 
     * @param context 上下文
     * @param albumId 模块id
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleManager(Context context, String albumId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETMANAGERLIST);
        url.append("categoryId=").append(albumId);
        // The moderator list is read as a list of MemberBo entities.
        return TyClientDataUtils.getEntityList(context, url.toString(), MemberBo.ENTITY_CREATOR);
    }

    /**
     * 获取同城版块列表
     * 
     * @param context 上下文
     */
    public static ClientRecvObject getCityModules(Context context) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETCITYMODULES);
        // The only read in this class with no query parameters at all; results are ModuleInfo
        // entities.
        return TyClientDataUtils.getEntityList(context, url.toString(), ModuleInfo.ENTITY_CREATOR);
    }

    /**
     * 访客回复，不带用户信息和校验串，也无语音
     * 
     * @param context 上下文
     * @param albumId 模块id
     * @param noteId 帖子id
     * @param body 回复内容
     */
    public static ClientRecvObject replyNoteByVisitor(Context context, String albumId, int noteId, String body) {
        // Visitor replies post only categoryId, noteId and content with a null cookie; there is no
        // userId, key or cstr, so no User is needed.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_REPLY_BYVISITOR);

        Map<String, String> postDataMap = new HashMap<String, String>();

        postDataMap.put("categoryId", albumId);
        postDataMap.put("noteId", String.valueOf(noteId));
        postDataMap.put("content", body);

        return TyClientDataUtils.postDataFromServer(context, url.toString(), null, postDataMap, null);
    }

    /**
     * 版内帖子列表
     */
    public static ClientRecvObject getModuleNote(Context context, String categoryId, final int sortType,
            final String laststandid, final String lastsubmittime, final boolean isManage, User user) {
        // Fills pageSize with MODULE_NOTELIST_NUM and sub with null; isManage becomes bGrade, so
        // true selects the essence endpoint, and bOnSeal is false.
        return getModuleNote(context, categoryId, MODULE_NOTELIST_NUM, sortType, null, laststandid,
                lastsubmittime, isManage, false, user);
    }

    /**
     * 隐身悄悄说列表
     * 
     * @param context
     * @param categoryId
     * @param sortType
     * @param laststandid
     * @param lastsubmittime
     * @param user
     * @return
     */
    public static ClientRecvObject getSecretMicrobbsNote(Context context, String categoryId, final int sortType,
            final String laststandid, final String lastsubmittime, User user) {
        // Passes bGrade false and bOnSeal true, which selects listSm; the user's cookie, if there
        // is one, goes with it.
        return getModuleNote(context, categoryId, MODULE_NOTELIST_NUM, sortType, null, laststandid,
                lastsubmittime, false, true, user);
    }

    /**
     * 首页广场帖子
     * 
     * @param context 继承Context
     * @return ClientRecvObject
     */
    public static ClientRecvObject getNewHotNote(Context context, int pageIndex) {
        // Home feed: no type, pageSize HOT_NOTELIST_NUM (50), orderBy 1 and pageBy 1, so both
        // optional parameters are sent.
        return getForumHotNewNote(context, null, pageIndex, HOT_NOTELIST_NUM, 1, 1);
    }

    /**
     * 获取模块排行帖子列表
     * 
     * @param context 继承Context
     * @param albumId 模块id
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleRankList(Context context, String albumId) {

        // The orderBy of 0 is outside 1 and 7, so the full method leaves orderBy off and the
        // server's default order applies.
        return getModuleRankList(context, albumId, MODULE_NOTELIST_NUM, 0, MODULE_RANKLIST_DAY_NUM);
    }

    /**
     * 个人中心我的帖子：周边活动
     */
    public static ClientRecvObject getMyArticlePublic(Context context, int userId, int nextId) {
        // Each of the six section wrappers asks for MODULE_NOTELIST_NUM + 1, that is 21 items,
        // with one of the three TYPE_ values.
        return getMyArticleSort(context, userId, TYPE_PUBLIC, nextId,
                MODULE_NOTELIST_NUM + 1);
    }

    /**
     * 个人中心我的帖子：科技信息
     */
    public static ClientRecvObject getMyArticleTech(Context context, int userId, int nextId) {
        return getMyArticleSort(context, userId, TYPE_TECH, nextId, MODULE_NOTELIST_NUM + 1);
    }

    /**
     * 个人中心我的帖子：同城吐槽
     */
    public static ClientRecvObject getMyArticleCity(Context context, int userId, int nextId) {
        return getMyArticleSort(context, userId, TYPE_CITY, nextId, MODULE_NOTELIST_NUM + 1);
    }

    /**
     * 个人中心我的回复：周边活动
     */
    public static ClientRecvObject getMyReplyPublic(Context context, int userId, int nextId) {
        return getMyReplySort(context, userId, TYPE_PUBLIC, nextId, MODULE_NOTELIST_NUM + 1);
    }

    /**
     * 个人中心我的回复：科技信息
     */
    public static ClientRecvObject getMyReplyTech(Context context, int userId, int nextId) {
        return getMyReplySort(context, userId, TYPE_TECH, nextId, MODULE_NOTELIST_NUM + 1);
    }

    /**
     * 个人中心我的回复：同城吐槽
     */
    public static ClientRecvObject getMyReplyCity(Context context, int userId, int nextId) {
        return getMyReplySort(context, userId, TYPE_CITY, nextId, MODULE_NOTELIST_NUM + 1);
    }

    /**
     * 获取模块信息
     * 
     * @param context 上下文
     * @param albumId 模块id
     * @return ClientRecvObject
     */
    public static ClientRecvObject getModuleInfo(Context context, String albumId) {
        // Delegates with a null user, so no cookie is sent.
        return getModuleInfo(context, albumId, null);
    }

    /**
     * 获取版块的帖子列表
     * 
     * @param context 上下文
     * @param categoryId 模块id
     */
    public static ClientRecvObject getArticleListByBlock(Context context, String categoryId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GET_ARTICLE_LIST_BY_BLOCK);
        url.append("categoryId=").append(categoryId);
        // The block's list is read as ArticleBo entities.
        return TyClientDataUtils.getEntityList(context, url.toString(), ArticleBo.ENTITY_CREATOR);
    }

    /**
     * 获取用户的帖子列表，值为-1的参数不传
     * 
     * @param context 上下文
     * @param userId 用户编号
     * @param itemType 板块类型
     * @param pageSize 每页大小
     * @param nextId 下一页的起始ID
     */
    public static ClientRecvObject getUserArticleList(Context context, int userId, int itemType, int pageSize,
            int nextId) {
        // Parameters are written in the order userId, pageSize, itemType, nextId, each optional
        // one dropped at -1; userId 7, itemType -1, pageSize 20 and nextId -1 give
        // getUserArticleList?userId=7&pageSize=20.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GET_USER_ARTILCE_LIST);
        url.append("userId=").append(userId);
        if (pageSize != -1) {
            url.append("&pageSize=").append(pageSize);
        }
        if (itemType != -1) {
            url.append("&itemType=").append(itemType);
        }
        if (nextId != -1) {
            url.append("&nextId=").append(nextId);
        }
        return TyClientDataUtils.getEntityList(context, url.toString(), UserArticleBo.ENTITY_CREATOR);
    }

    /**
     * 获取帖子
     * 
     * @param context 上下文
     * @param item 模块id
     * @param articleId 帖子id
     */
    public static ClientRecvObject getArticle(Context context, String item, int articleId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GET_ARTICLE);
        // The module goes out as item rather than categoryId, and the single article is still read
        // through getEntityList with ArticleBo.ENTITY_CREATOR.
        url.append("item=").append(item);
        url.append("&articleId=").append(articleId);
        return TyClientDataUtils.getEntityList(context, url.toString(), ArticleBo.ENTITY_CREATOR);
    }

    /**
     * 获取帖子的回复列表
     * 
     * @param context 上下文
     * @param item 模块id
     * @param articleId 帖子id
     * @param pageNo 页码
     */
    public static ClientRecvObject getReplyList(Context context, String item, int articleId, int pageNo) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GET_REPLY_LIST);
        url.append("item=").append(item);
        url.append("&articleId=").append(articleId);
        // pageNo is sent as given, with no clamping or omission.
        url.append("&pageNo=").append(pageNo);
        return TyClientDataUtils.getEntityList(context, url.toString(), ReplyBo.ENTITY_CREATOR);
    }

    /**
     * 获取用户的回复列表，值为-1的参数不传
     * 
     * @param context 上下文
     * @param itemType 板块类型
     * @param userId 用户编号
     * @param pageSize 每页大小
     * @param nextId 下一页的起始ID
     */
    public static ClientRecvObject getUserReplyList(Context context, int itemType, int userId, int pageSize,
            int nextId) {
        // The signature takes itemType before userId, the reverse of getUserArticleList, so
        // positional arguments must not be copied between the two.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GET_USER_REPLY_LIST);
        // userId is written with a leading "&" directly after the endpoint's "?". pageSize,
        // itemType and nextId are each dropped at -1.
        url.append("&userId=").append(userId);
        if (pageSize != -1) {
            url.append("&pageSize=").append(pageSize);
        }
        if (itemType != -1) {
            url.append("&itemType=").append(itemType);
        }
        if (nextId != -1) {
            url.append("&nextId=").append(nextId);
        }
        return TyClientDataUtils.getEntityList(context, url.toString(), UserReplyBo.ENTITY_CREATOR);
    }

    /**
     * Neither comment path ends in "?": the comment post needs none, and getNoteCommentList writes
     * the "?" itself.
     */
    private static final String FORUM_COMMENT = "forumStand/comment";

    private static final String FORUM_COMMENTLIST = "forumStand/getCommentList";

    /**
     * 评论
     * 
     * @param context 上下文
     * @param user 用户
     * @param albumId 模块id
     * @param noteId 帖子Id
     * @param replyId 回复Id
     * @param body 评论内容
     * @return ClientRecvObject
     */
    public static ClientRecvObject commentNote(Context context, User user, String albumId, final int noteId,
            final int replyId, String body) {

        // 回复
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_COMMENT);

        // user must be non-null. albumId, noteId, replyId, loginId and loginKey are joined as
        // text, then the cookie if present and the UserEncryptUtil check string, and the whole is
        // MD5-hashed; albumId "5", noteId 77 and replyId 3 start it as "5773".
        String cstr = albumId + noteId + replyId + user.getLoginId() + user.getLoginKey();
        if (user.getCookie() != null) {
            cstr += user.getCookie();
        }

        cstr = MD5Util.MD5(cstr + UserEncryptUtil.getUserCheckString());

        Map<String, String> postDataMap = new HashMap<String, String>();

        // Same fields as replyNote plus replyId; no voice fields are supported.
        postDataMap.put("categoryId", albumId);
        postDataMap.put("noteId", String.valueOf(noteId));
        postDataMap.put("replyId", String.valueOf(replyId));
        postDataMap.put("userId", String.valueOf(user.getLoginId()));
        postDataMap.put("userName", user.getUserName());
        postDataMap.put("key", user.getLoginKey());
        postDataMap.put("content", body);
        postDataMap.put("loginip", user.getCookie());
        postDataMap.put("cstr", cstr);

        return TyClientDataUtils.postDataFromServer(context, url.toString(), user.getCookie(),
                postDataMap, null);
    }

    /**
     * 获取评论
     * 
     * @param categoryId ：模块id
     * @param noteId ：帖子id
     * @param replyId ：回复id
     * @param pageNum : 页码，大于1时才传
     * @param user : 用户
     */
    public static ClientRecvObject getNoteCommentList(Context context, String categoryId, int noteId, int replyId,
            int pageNum, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_COMMENTLIST);
        // The leading "?" is written here because FORUM_COMMENTLIST lacks one, and noteId is sent
        // under the name articleId.
        url.append("?categoryId=").append(categoryId);
        url.append("&articleId=").append(noteId);
        url.append("&replyId=").append(replyId);
        // pageNum is sent only above 1, so 0, 1 or a negative value all request the first page.
        if (pageNum > 1) {
            url.append("&pageNum=").append(pageNum);
        }
        String cookie = null;
        if (user != null) {
            cookie = user.getCookie();
        }
        // Parsed with getEntityListwithArrayinData rather than getEntityList, using
        // NoteComment.ENTITY_CREATOR.
        return TyClientDataUtils.getEntityListwithArrayinData(context, url.toString(), cookie,
                NoteComment.ENTITY_CREATOR);
    }

}
