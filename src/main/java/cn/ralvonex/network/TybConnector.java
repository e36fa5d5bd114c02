/*
 * Builds request URLs for the user's Tianya-bei account, trade history, gift history and deposit
 * pre-submit, and passes them to TyClientDataUtils together with the logged-in user's cookie. Each
 * endpoint constant already ends in "?", so the first query pair is appended with no separator.
 * The two history queries add orderId, the time range and dealType only when they carry a value.
 * Alipay deposits go through depositGeneral with a fixed sub-type, and the deposit call sends
 * payType=SDK.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.TybAccountInfoBo;
import cn.ralvonex.bo.TybDepositBo;
import cn.ralvonex.bo.TybDetailBo;
import cn.ralvonex.bo.TybPresentDetailBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

/**
 * 天涯贝浏览天涯贝明细数据连接
 * 
 * 
 */
public class TybConnector {
    // 用户的账户信息
    private static final String GET_TYB_ACCOUNT_INFO = "proxy/ralvonexBei/getTybAccountInfo?";

    // 用户天涯贝交易明细
    private static final String GET_TYB_TRADE_DETAIL = "proxy/ralvonexBei/tybDetail?";

    // 他人赠送天涯贝交易明细
    private static final String GET_TYB_PRESENT_DETAIL = "proxy/ralvonexBei/tybDetailForOther?";

    // 充值天涯贝的预提交
    private static final String TYB_DEPOSIT = "proxy/ralvonexBei/toDeposit?";

    /**
     * 获取用户的账户信息
     * 
     * @param context
     * @param user 当前登录用户
     * @return
     */
    public static ClientRecvObject getTybAccountInfo(Context context, User user) {
        StringBuilder urlBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        urlBuilder.append(GET_TYB_ACCOUNT_INFO);
        // The user must not be null, because its cookie is read here and sent with the request. No
        // query parameters are added.
        return TyClientDataUtils.getServerData(context, urlBuilder.toString(), user.getCookie(), TybAccountInfoBo.ENTITY_CREATOR);
    }

    /**
     * 获取用户天涯贝的交易明细
     * 
     * @param context
     * @param orderId 交易的订单号
     * @param startTime 查询起始时间
     * @param endTime 查询结束时间
     * @param dealType 查询交易类型（仅1或2时传给服务端）
     * @param pageNo 第几页
     * @param pageSize 每页多少条
     * @param user 当前登录用户
     */
    public static ClientRecvObject getTybTradeDetail(Context context, String orderId, String startTime, String endTime, int dealType,
            int pageNo, int pageSize, User user) {
        StringBuilder urlBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        urlBuilder.append(GET_TYB_TRADE_DETAIL);
        // pageNo comes first with no leading "&", because GET_TYB_TRADE_DETAIL already ends in
        // "?".
        urlBuilder.append("pageNo=").append(pageNo);
        urlBuilder.append("&pageSize=").append(pageSize);
        if (!TextUtils.isEmpty(orderId)) {
            // An empty or null orderId leaves the parameter out. A non-empty one is appended as
            // given, without Utils.encodeURL.
            urlBuilder.append("&orderId=").append(orderId);
        }
        
        // The range is sent only as a pair. If just startTime is given and endTime is empty, both
        // are left out.
        if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)) {
            urlBuilder.append("&startTime=").append(startTime);
            urlBuilder.append("&endTime=").append(endTime);
        }

        // Only 1 or 2 reach the server. For example, 0 or 3 add nothing, while 2 appends
        // "&dealType=2".
        if (dealType == 1 || dealType == 2) {
            urlBuilder.append("&dealType=").append(dealType);
        }
        // Unlike the account info call, this uses getEntityList, with the TybDetailBo creator.
        return TyClientDataUtils.getEntityList(context, urlBuilder.toString(), user.getCookie(), TybDetailBo.ENTITY_CREATOR);
    }

    /**
     * 获取天涯贝赠送明细
     * 
     * @param context
     * @param orderId
     * @param startTime
     * @param endTime
     * @param dealType
     * @param pageNo
     * @param pageSize
     * @param user
     * @return
     */
    public static ClientRecvObject getTybPresentDetail(Context context, String orderId, String startTime, String endTime, int dealType,
            int pageNo, int pageSize, User user) {
        StringBuilder urlBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        // The path is different, but the query is assembled exactly as in getTybTradeDetail, with
        // the same optional-parameter rules.
        urlBuilder.append(GET_TYB_PRESENT_DETAIL);
        urlBuilder.append("pageNo=").append(pageNo);
        urlBuilder.append("&pageSize=").append(pageSize);
        if (!TextUtils.isEmpty(orderId)) {
            urlBuilder.append("&orderId=").append(orderId);
        }
        
        if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)) {
            urlBuilder.append("&startTime=").append(startTime);
            urlBuilder.append("&endTime=").append(endTime);
        }

        if (dealType == 1 || dealType == 2) {
            urlBuilder.append("&dealType=").append(dealType);
        }

        // The entries are built with the TybPresentDetailBo creator instead of TybDetailBo.
        return TyClientDataUtils.getEntityList(context, urlBuilder.toString(), user.getCookie(), TybPresentDetailBo.ENTITY_CREATOR);
    }

    /**
     * 支付宝支付调用
     * 
     * @param context
     * @param user 当前用户
     * @param receiveUserId 接受用户ID
     * @param receiveUserName 接受用户名称
     * @param depositTyb 充值天涯贝的单位
     */
    public static ClientRecvObject depositFromAlipay(Context context, User user, int receiveUserId, String receiveUserName,
            int depositTyb) {
        // This only fixes subPayType to "AlipaySDK". The URL and request are all built in
        // depositGeneral.
        return depositGeneral(context, user, receiveUserId, receiveUserName, depositTyb, "AlipaySDK");
    }

    /**
     * 统一调用
     * 
     * @param context
     * @param user 当前用户
     * @param receiveUserId 接受用户ID
     * @param receiveUserName 接受用户名称
     * @param depositTyb 充值天涯贝的单位
     * @param subPayType 第三方支付的子类型
     * @return 充值预提交结果
     */
    public static ClientRecvObject depositGeneral(Context context, User user, int receiveUserId, String receiveUserName, int depositTyb,
            String subPayType) {
        StringBuilder urlBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        urlBuilder.append(TYB_DEPOSIT);
        urlBuilder.append("receiveUserId=").append(receiveUserId);
        // Only the user name is passed through Utils.encodeURL. The ids and amount are numeric.
        urlBuilder.append("&receiveUserName=").append(Utils.encodeURL(receiveUserName));
        urlBuilder.append("&depositTyb=").append(depositTyb);

        // 第三方支付的类型
        urlBuilder.append("&payType=SDK");
        // subPayType follows the fixed "&payType=SDK" and is appended as given, for example
        // "&subPayType=AlipaySDK".
        urlBuilder.append("&subPayType=").append(subPayType);
        // The user's cookie goes with the request, and the reply is built with the TybDepositBo
        // creator.
        return TyClientDataUtils.getServerData(context, urlBuilder.toString(), user.getCookie(), TybDepositBo.ENTITY_CREATOR);
    }

}
