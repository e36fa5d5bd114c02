/*
 * Builds request URLs for the private-message and system-message service and hands each one to
 * TyClientDataUtils, returning its ClientRecvObject unchanged. Every method starts from the
 * configured service URL and appends an endpoint path. Reads then add their parameters to the
 * query string, while sends and deletes put them in a form map and post it. The caller's session
 * cookie goes with each request: some methods turn a null loginUser into a null cookie, while the
 * count and notice methods read the cookie directly and so need a non-null user. The time-paged
 * reads share one pattern of a lastTime cursor, a cursorType direction and a pageSize.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.MessageBo;
import cn.ralvonex.bo.MessageCountBo;
import cn.ralvonex.bo.MessageResult;
import cn.ralvonex.bo.MessageUserBo;
import cn.ralvonex.bo.MessageUserList;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserUnreadCountBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class MessageConnector {

    private static final String MESSAGE_URL_GETMESSAGENEW = "q/msgStand/selectMessageNew";
    private static final String MESSAGE_URL_SEND = "q/msgStand/insertMessage";
    private static final String MESSAGE_URL_DELDIALOG = "q/msgStand/deleteMessageNew";
    private static final String MESSAGE_URL_GETSYSMESSAGE = "q/msgStand/selectMessageSys";
    private static final String MESSAGE_URL_DELSYS = "q/msgStand/deleteMessageSys";
    private static final String MESSAGE_URL_GETMESSAGEWITHSB = "q/msgStand/selectMessage";
    private static final String MESSAGE_PROXY_GETMESSAGEWITHSB = "proxy/msg/selectmessage";
    private static final String MESSAGE_URL_DEL = "q/msgStand/deleteMessage";
    private static final String MESSAGE_URL_GETNEWMESSAGECOUNT = "q/read/select";
    /**
     * These paths already end in "?", so the methods below append their first parameter with no
     * separator; GET_USER_UNREAD_COUNT is sent with an empty query.
     */
    private static final String SELECT_MESSAGE_LIST = "proxy/usermsg/selectmessagelist?";
    private static final String GET_USER_UNREAD_COUNT = "proxy/usermsg/getUserUnReadCount?";
    private static final String CLEAR_MESSAGE_NOTICE = "proxy/usermsg/clearMessageNotice?";
    private static final String UPDATE_USER_COUNT = "proxy/qing/updateUserCount?";

    private static final String CLEAR_NOTICE_BATCH = "proxy/qing/clearbatch?";

    /**
     * Posts content to one recipient. A positive peerUserId is sent as receiveUserId and
     * peerUserName is then ignored; zero or a negative id sends receiveUserName instead, so a
     * caller with only a name passes 0 and the name. The reply is parsed with
     * MessageResult.ENTITY_CREATOR.
     */
    public static ClientRecvObject sendMessage(Context context, User loginUser, int peerUserId, String peerUserName,
            String content) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_SEND);
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        if (peerUserId > 0) {
            params.put("receiveUserId", String.valueOf(peerUserId));
        } else {
            params.put("receiveUserName", peerUserName);
        }
        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, params,
                MessageResult.ENTITY_CREATOR);
    }

    /**
     * Fetches one page of the conversation list in the caller's cursorType direction. A null
     * nextCursor sends a fixed far-future timestamp as lastTime; otherwise the caller's cursor is
     * URL-encoded and sent.
     */
    public static ClientRecvObject getMessage(Context context, User loginUser, String nextCursor, int pageIndex,
            int pageSize, int cursorType) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_GETMESSAGENEW);
        url.append("?cursorType=").append(cursorType).append("&lastTime=");
        if (nextCursor != null) {
            url.append(Utils.encodeURL(nextCursor));
        } else {
            url.append(Utils.encodeURL("2211-12-30 00:00:00"));
        }
        url.append("&pageSize=").append(pageSize);

        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.getEntityList(context, url.toString(), cookie, MessageUserBo.ENTITY_CREATOR);
    }

    /**
     * Fetches messages exchanged with otherUserId, always with cursorType=1. The login id, or 0
     * when loginUser is null, is passed to getEntityListEx together with
     * MessageBo.USER_ENTITY_CREATOR.
     */
    public static ClientRecvObject getMessageWithSb(Context context, User loginUser, int otherUserId,
            String nextCursor, int pageIndex, int pageSize) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_GETMESSAGEWITHSB);
        url.append("?otherUserId=").append(otherUserId).append("&lastTime=");
        if (nextCursor != null) {
            url.append(Utils.encodeURL(nextCursor));
        } else {
            url.append(Utils.encodeURL("2211-12-30 00:00:00"));
        }
        url.append("&cursorType=1");

        url.append("&pageSize=").append(pageSize);

        String cookie = loginUser == null ? null : loginUser.getCookie();
        int userId = loginUser == null ? 0 : loginUser.getLoginId();

        return TyClientDataUtils.getEntityListEx(context, url.toString(), cookie, MessageBo.USER_ENTITY_CREATOR,
                userId);
    }

    /**
     * Builds the same query as getMessageWithSb but sends it to the proxy path
     * MESSAGE_PROXY_GETMESSAGEWITHSB instead of the q/msgStand path, and parses it the same way.
     */
    public static ClientRecvObject getMessageWithSbWithHtml(Context context, User loginUser, int otherUserId,
            String nextCursor, int pageIndex, int pageSize) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_PROXY_GETMESSAGEWITHSB);
        url.append("?otherUserId=").append(otherUserId).append("&lastTime=");
        if (nextCursor != null) {
            url.append(Utils.encodeURL(nextCursor));
        } else {
            url.append(Utils.encodeURL("2211-12-30 00:00:00"));
        }
        url.append("&cursorType=1");

        url.append("&pageSize=").append(pageSize);

        String cookie = loginUser == null ? null : loginUser.getCookie();
        int userId = loginUser == null ? 0 : loginUser.getLoginId();

        return TyClientDataUtils.getEntityListEx(context, url.toString(), cookie, MessageBo.USER_ENTITY_CREATOR,
                userId);
    }

    /**
     * Delegates to the full overload with isFast set to false.
     */
    public static ClientRecvObject getImMessage(Context context, User loginUser, int otherUserId,
            String currentDate, int cursorType, int pageIndex, int pageSize) {
        return getImMessage(context, loginUser, otherUserId, currentDate, cursorType, pageIndex, pageSize, false);
    }

    /**
     * Uses the same proxy endpoint as getMessageWithSbWithHtml, but the caller picks cursorType
     * instead of the fixed 1. currentDate serves as the lastTime cursor, with the same fixed
     * default when it is null.
     */
    public static ClientRecvObject getImMessage(Context context, User loginUser, int otherUserId,
            String currentDate, int cursorType, int pageIndex, int pageSize, boolean isFast) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_PROXY_GETMESSAGEWITHSB);
        url.append("?otherUserId=").append(otherUserId).append("&lastTime=");
        if (currentDate != null) {
            url.append(Utils.encodeURL(currentDate));
        } else {
            url.append(Utils.encodeURL("2211-12-30 00:00:00"));
        }
        url.append("&cursorType=").append(cursorType);

        url.append("&pageSize=").append(pageSize);

        String cookie = loginUser == null ? null : loginUser.getCookie();
        int userId = loginUser == null ? 0 : loginUser.getLoginId();

        return TyClientDataUtils.getEntityListEx(context, url.toString(), cookie, MessageBo.USER_ENTITY_CREATOR,
                userId);
    }

    /**
     * Deletes a whole conversation with the same id-or-name choice as sendMessage: a positive
     * otherUserId is posted, otherwise otherUserName is posted. A null entity creator is passed.
     */
    public static ClientRecvObject deleteMessageDialog(Context context, User loginUser, int otherUserId,
            String otherUserName) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_DELDIALOG);

        Map<String, String> params = new HashMap<String, String>();
        if (otherUserId > 0) {
            params.put("otherUserId", String.valueOf(otherUserId));
        } else {
            params.put("otherUserName", otherUserName);
        }
        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, params, null);
    }

    /**
     * ids is posted exactly as given, so a caller deleting several messages must join them with
     * commas first, as the array overload does.
     */
    public static ClientRecvObject deleteMessage(Context context, User loginUser, String ids) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_DEL);

        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);

        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, params, null);
    }

    /**
     * Joins ids with commas before posting, e.g. {"3","7","9"} becomes "3,7,9". ids[0] is read
     * before the loop, so the array needs at least one element: an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ClientRecvObject deleteMessage(Context context, User loginUser, String[] ids) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_DEL);

        StringBuilder strBuilder = new StringBuilder(ids[0]);
        for (int i = 1; i < ids.length; i++) {
            strBuilder.append(",");
            strBuilder.append(ids[i]);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", strBuilder.toString());

        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, params, null);
    }

    /**
     * Pages through system messages using the same lastTime default and a fixed cursorType=1, and
     * parses them with MessageBo.SYSTEM_ENTITY_CREATOR.
     */
    public static ClientRecvObject getSysMessage(Context context, User loginUser, String nextCursor, int pageSize) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_GETSYSMESSAGE);

        url.append("?lastTime=");
        if (nextCursor != null) {
            url.append(Utils.encodeURL(nextCursor));
        } else {
            url.append(Utils.encodeURL("2211-12-30 00:00:00"));
        }
        url.append("&cursorType=1");

        url.append("&pageSize=").append(pageSize);

        String cookie = loginUser == null ? null : loginUser.getCookie();
        int userId = loginUser == null ? 0 : loginUser.getLoginId();

        return TyClientDataUtils.getEntityListEx(context, url.toString(), cookie, MessageBo.SYSTEM_ENTITY_CREATOR,
                userId);
    }

    /**
     * Joins ids the same way as deleteMessage(String[]) and posts them to the system-message
     * delete path, so the same non-empty-array precondition applies.
     */
    public static ClientRecvObject deleteSysMessage(Context context, User loginUser, String[] ids) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(MESSAGE_URL_DELSYS);

        StringBuilder strBuilder = new StringBuilder(ids[0]);
        for (int i = 1; i < ids.length; i++) {
            strBuilder.append(",");
            strBuilder.append(ids[i]);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", strBuilder.toString());

        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, params, null);
    }

    /**
     * Delegates to the full overload with isFast set to false.
     */
    public static ClientRecvObject getNewMessageCount(Context context, User loginUser) {
        return getNewMessageCount(context, loginUser, false);
    }

    public static ClientRecvObject getNewMessageCount(Context context, User loginUser, boolean isFast) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        // loginUser must be non-null here, because its login id is read into the userId query
        // parameter. isFast is forwarded unchanged to getServerData.
        url.append(MESSAGE_URL_GETNEWMESSAGECOUNT).append("?userId=").append(loginUser.getLoginId());

        String cookie = loginUser == null ? null : loginUser.getCookie();

        return TyClientDataUtils.getServerData(context, url.toString(), cookie, MessageCountBo.ENTITY_CREATOR,
                isFast);
    }

    /**
     * 获取私信列表
     *
     * @param lastTime
     *            最后一个时间值
     * @param isFollw
     *            是否关注的人
     * @param cursorType
     *            拉取方向
     */
    public static ClientRecvObject selectMessageList(Context context, int pageSize, String lastTime, String isFollw,
            String cursorType, User loginUser) {
        // Only lastTime is URL-encoded; isFollw and cursorType are appended as given, as isFollow
        // and cursorType. loginUser must be non-null because its cookie is read directly. The
        // reply is parsed as a MessageUserList.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(SELECT_MESSAGE_LIST).append("pageSize=").append(pageSize);
        url.append("&lastTime=").append(Utils.encodeURL(lastTime));
        url.append("&isFollow=").append(isFollw);
        url.append("&cursorType=").append(cursorType);

        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(),
                MessageUserList.ENTITY_CREATOR);
    }

    public static ClientRecvObject getUserUnreadCount(Context context, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        // No query parameters follow the path. The reply is parsed as a UserUnreadCountBo, and
        // loginUser must be non-null.
        url.append(GET_USER_UNREAD_COUNT);

        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(),
                UserUnreadCountBo.ENTITY_CREATOR);
    }

    /**
     * 清除私信未读统计方法
     */
    public static ClientRecvObject clearMessageNotice(Context context, String userId, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(CLEAR_MESSAGE_NOTICE);
        // userId is appended as given, without URL encoding, and no entity creator is passed.
        url.append("userId=").append(userId);
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), null);
    }

    /**
     * 清除个人统计接口
     */
    public static ClientRecvObject updateUserCount(Context context, int count, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(UPDATE_USER_COUNT);
        // count goes into the query as the count parameter, e.g. 0 gives
        // "updateUserCount?count=0".
        url.append("count=").append(count);
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), null);
    }

    public static ClientRecvObject clearNoticeBatch(Context context, int count, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(CLEAR_NOTICE_BATCH);
        // The count argument is sent as the clearKeys value, so 3 produces
        // "clearbatch?clearKeys=3".
        url.append("clearKeys=").append(count);
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), null);
    }
}
