/*
 * Sends reward (tip) requests. The query methods build GET URLs on the configured service URL,
 * send the login user's cookie, and parse replies with each result type's ENTITY_CREATOR, through
 * getEntityList for list results. rewardNote, rewardUser and rewardTwitter each choose a merchant
 * id, a signing key and a merNum, then call reward. reward signs the fields with MD5 and posts a
 * form over HTTPS to a fixed order host rather than the service URL. merNum is usually two ids
 * joined by "-".
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ArticleRewardBo;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.DaShangDetailBo;
import cn.ralvonex.bo.RewardResultBo;
import cn.ralvonex.bo.ShangJinAccountInfoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.ZhiYinBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.MD5Util;
import cn.ralvonex.util.NumberUtils;
import cn.ralvonex.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 打赏Connector
 */
public class RewardConnector {
    private static final String TAG = RewardConnector.class.getSimpleName();
    /**
     * 打赏渠道类型 赏金
     */
    public static final String REWARD_CHANNELTYPE_SHANG = "shang";
    /**
     * 打赏渠道类型 天涯币
     */
    public static final String REWARD_CHANNELTYPE_TYB = "tyb";

    /**
     * 打赏下单地址
     */
    private static final String SHANGE_URL = "https://reward.example/order/";
    /**
     * 查询贴子的打赏信息
     */
    private static final String GET_ACTICLE_REWARD_INFO = "proxy/daShang/getArticleDashang?";
    /**
     * 查询订单状态
     */
    private static final String QUERY_ORDER_STATUS = "proxy/daShang/orderStatusQuery?";
    /**
     * 查询赏金账户信息
     */
    private static final String QUERY_ACCOUNT_INFO_BY_USER_ID = "proxy/daShang/queryAccountInfoByUserId?";
    /**
     * 查询打赏明细
     */
    private static final String DA_SHANG_DETAIL = "proxy/daShang/dashangDetail?";
    /**
     * 查询知音榜
     */
    private static final String GET_ZHIYIN_BANG = "proxy/daShang/soulmateTop?";

    public static ClientRecvObject getActicleRewardInfo(Context context, String itemId, int articleId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(GET_ACTICLE_REWARD_INFO);
        // merNum joins the two ids with "-"; for example, itemId "abc" and articleId 12 give
        // merNum=abc-12, the same shape rewardNote signs.
        url.append("merNum=").append(itemId).append("-").append(articleId);
        return TyClientDataUtils.getServerData(context, url.toString(), ArticleRewardBo.ENTITY_CREATOR);
    }

    public static ClientRecvObject queryOrderStatus(Context context, String orderId, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(QUERY_ORDER_STATUS);
        url.append("orderId=").append(orderId);
        // loginUser must be non-null; no entity parser is passed for the reply.
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), null);
    }

    public static ClientRecvObject getAccountInfoByUserId(Context context, long userId, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(QUERY_ACCOUNT_INFO_BY_USER_ID);
        url.append("userId=").append(userId);
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), ShangJinAccountInfoBo.ENTITY_CREATOR);
    }

    public static ClientRecvObject getDaShangDetail(Context context, long userId, String start, String end, boolean isIncome, String merNum,
                                                    String articleId, User loginUser) {
        // startTime and endTime are added, URL-encoded, only when non-empty. opType is 0 for
        // income and 1 otherwise. The merNum filter is added only when both merNum and articleId
        // are non-empty, for example merNum=abc-12.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(DA_SHANG_DETAIL);
        url.append("userId=").append(userId);
        if (!TextUtils.isEmpty(start)) {
            url.append("&startTime=").append(Utils.encodeURL(start));
        }
        if (!TextUtils.isEmpty(end)) {
            url.append("&endTime=").append(Utils.encodeURL(end));
        }
        url.append("&opType=").append(isIncome ? 0 : 1);
        if (!TextUtils.isEmpty(merNum) && !TextUtils.isEmpty(articleId)) {
            url.append("&merNum=").append(merNum);
            url.append("-").append(articleId);
        }
        return TyClientDataUtils.getEntityList(context, url.toString(), loginUser.getCookie(), DaShangDetailBo.ENTITY_CREATOR);
    }

    public static ClientRecvObject getZhiYinBangFromNote(Context context, String itemId, String articleId, User loginUser) {
        // The three wrappers differ only in the merchant id string; the twitter variant turns its
        // ints into text, so 7 and 9 give merNum=7-9.
        return getZhiYinBang(context, "天涯论坛", itemId, articleId, loginUser);
    }

    public static ClientRecvObject getZhiyinBangFromPersonalPage(Context context, String itemId, String articleId, User loginUser) {
        return getZhiYinBang(context, "个人主页", itemId, articleId, loginUser);
    }

    public static ClientRecvObject getZhiyinBangFormTwitter(Context context, int userId, int twitterId, User loginUser) {
        return getZhiYinBang(context, "天涯日志", "" + userId, "" + twitterId, loginUser);
    }

    /**
     * 获取知音榜
     */
    private static ClientRecvObject getZhiYinBang(Context context, String merId, String merNum, String articleId, User loginUser) {
        // Only merId is URL-encoded; the merNum parts are appended raw.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(GET_ZHIYIN_BANG);
        url.append("merId=").append(Utils.encodeURL(merId));
        url.append("&merNum=").append(merNum).append("-").append(articleId);
        return TyClientDataUtils.getEntityList(context, url.toString(), loginUser.getCookie(), ZhiYinBo.ENTITY_CREATOR);
    }

    /**
     * 打赏贴子
     */
    public static ClientRecvObject rewardNote(Context context, User loginUser, String password, String itemId, int articleId,
                                              String receiver, String channel, float amount, String message, String token) {
        // Each wrapper fixes its merchant id, its signing key and the form of merNum:
        // itemId-articleId for notes, the bare userId for users, and userId-twitterId for twitter.
        String merId = "天涯论坛";
        String key = "NOTE_SIGN_KEY_PLACEHOLDER";
        String merNum = itemId + "-" + articleId;
        return reward(context, loginUser, password, merId, merNum, key, receiver, channel, amount, message, token);
    }

    /**
     * 打赏个人主页
     */
    public static ClientRecvObject rewardUser(Context context, User loginUser, String password, int userId, String receiver, String channel,
                                              float amount, String message, String token) {
        String merId = "个人主页";
        String key = "USER_SIGN_KEY_PLACEHOLDER";
        String merNum = String.valueOf(userId);
        return reward(context, loginUser, password, merId, merNum, key, receiver, channel, amount, message, token);
    }

    /**
     * 打赏天涯日志
     */
    public static ClientRecvObject rewardTwitter(Context context, User loginUser, String password, int userId, int twitterId, String receiver,
                                                 String channel, float amount, String message, String token) {
        String merId = "天涯日志";
        String key = "TWITTER_SIGN_KEY_PLACEHOLDER";
        String merNum = userId + "-" + twitterId;
        return reward(context, loginUser, password, merId, merNum, key, receiver, channel, amount, message, token);
    }

    public static ClientRecvObject reward(Context context, User loginUser, String password, String merId, String merNum, String key, String receiver,
                                          String channel, float amount, String message, String token) {
        // The order goes to the fixed HTTPS host in SHANGE_URL, not to the configured service URL.
        StringBuilder url = new StringBuilder(SHANGE_URL);
        url.append("appDashang.do");
        // Formatted once so that the signed amount and the posted amount are the same string.
        String amountStr = NumberUtils.formatNumber(amount);
        // the sign is the MD5 of the raw (unencoded) fields followed by the key
        StringBuilder plain = new StringBuilder();
        // The signed fields are in a fixed order with the key last; changing that order or any
        // value changes the digest.
        plain.append("amount=").append(amountStr);
        plain.append("&channel=").append(channel);
        plain.append("&merId=").append(merId);
        plain.append("&merNum=").append(merNum);
        plain.append("&receiveUserName=").append(receiver);
        plain.append("&key=").append(key);
        String md5 = MD5Util.MD5(plain.toString());
        // A LinkedHashMap keeps insertion order, so the body lists the fields as put, with sign
        // last. merId and receiver are encoded here but signed raw.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("merId", Utils.encodeURL(merId));
        map.put("merNum", merNum);
        map.put("receiveUserName", Utils.encodeURL(receiver));
        map.put("ext3", "android");
        map.put("channel", channel);
        map.put("amount", amountStr);
        map.put("password", password);
        // desc is sent only for a non-empty message, and mobile_check_str only for a non-null
        // token (an empty token is still sent); neither is part of the signature.
        if (!TextUtils.isEmpty(message)) {
            map.put("desc", Utils.encodeURL(message));
        }
        if (token != null) {
            map.put("mobile_check_str", token);
        }
        map.put("sign", md5);

        // Reuses the buffer for the request body once the digest has been taken.
        plain.setLength(0);
        // Joins the fields as key=value pairs separated by "&", with no leading "&".
        for (String string : map.keySet()) {
            if (plain.length() > 0) {
                plain.append("&");
            }
            plain.append(string).append("=").append(map.get(string));
        }
        String cookie = loginUser.getCookie();
        // A null reply becomes the connect-error object, a JSONException becomes the
        // data-parse-error object, and anything else is parsed with RewardResultBo.ENTITY_CREATOR.
        String html = HttpsClientUtils.doHttpsPost(context, url.toString(), cookie, plain.toString());
        ClientRecvObject recvObject = null;
        if (html != null) {
            try {
                recvObject = TyClientDataUtils.parseResultData(html, RewardResultBo.ENTITY_CREATOR);
            } catch (JSONException e) {
                e.printStackTrace();
                recvObject = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            recvObject = ClientRecvObject.clientRecvObjectConnectError;
        }
        return recvObject;
    }
}
