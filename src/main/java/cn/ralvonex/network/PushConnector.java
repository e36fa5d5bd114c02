/*
 * Sends GET requests that read or change push-notification settings: the remind switches,
 * do-not-disturb per forum block, and do-not-disturb per notification type. Each method appends
 * its query to the configured service URL and calls TyClientDataUtils.getServerData with the
 * user's cookie. The two getters parse the reply with PushSwitchBos.ENTITY_CREATOR; the setters
 * pass no entity creator. The TYPE_REMIND_ constants are type names that setSpecialTypeRemind
 * places in the query as the parameter name.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.PushSetting;
import cn.ralvonex.bo.PushSwitchBos;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.ConfigurationFactory;

public class PushConnector {

    /**
     * Each path here ends in "?", so every method appends its first parameter with no separator.
     */
    private static final String REMIND_SETREMIND = "remind/setRemind?";

    private static final String SET_BLOCK_REMIND = "proxy/mobilePush/setBlockRemind?";

    private static final String GET_BLOCK_REMIND = "proxy/mobilePush/getBlockRemind?";

    // 设置免打扰类型
    private static final String SET_TYPE_REMIND = "proxy/mobilePush/setTypeRemind?";

    // 获取免打扰类型
    private static final String GET_TYPE_REMIND = "proxy/mobilePush/getTypeRemind?";

    /**
     * Copies each field of pusSettingBO into the query through its getter, without URL encoding. A
     * null user sends no cookie, but pusSettingBO must be non-null.
     */
    public static ClientRecvObject setPush(Context context, PushSetting pusSettingBO, User user) {
        StringBuilder sb = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        sb.append(REMIND_SETREMIND);
        sb.append("type=").append(pusSettingBO.getType());
        sb.append("&pushChannel=").append(pusSettingBO.getPushChanel());
        sb.append("&pushUser=").append(pusSettingBO.getPushUser());
        sb.append("&inviteMsg=").append(pusSettingBO.getInviteMsg());
        sb.append("&applicationForum=").append(pusSettingBO.getApplicationForum());
        sb.append("&newPosts=").append(pusSettingBO.getNewPosts());
        sb.append("&tribe=").append(pusSettingBO.getTribe());
        sb.append("&site=").append(pusSettingBO.getSite());
        sb.append("&friends=").append(pusSettingBO.getFriends());
        sb.append("&sys=").append(pusSettingBO.getSys());

        String cookie = user == null ? null : user.getCookie();
        return TyClientDataUtils.getServerData(context, sb.toString(), cookie, null);
    }

    /**
     * Sends type=0 together with the push channel and push user from pusSettingBO. No cookie is
     * sent, and the user argument is never read.
     */
    public static ClientRecvObject setPushUserLogout(Context context, PushSetting pusSettingBO, User user) {
        StringBuilder sb = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        sb.append(REMIND_SETREMIND);
        sb.append("type=").append(0);
        sb.append("&pushChanel=").append(pusSettingBO.getPushChanel());
        sb.append("&pushUser=").append(pusSettingBO.getPushUser());
        return TyClientDataUtils.getServerData(context, sb.toString(), null, null);
    }

    /**
     * 设置板块消息免打扰 功能
     * 
     * @param context
     * @param categoryId
     * @param state
     * @param user
     * @return
     */
    public static ClientRecvObject setBlockRemind(Context context, String categoryId, boolean state, User user) {
        StringBuilder sb = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        sb.append(SET_BLOCK_REMIND);
        sb.append("blockId=").append(categoryId);
        // true is sent as blockState=1 and false as 0, with categoryId as blockId. user must be
        // non-null because its cookie is read directly.
        sb.append("&blockState=").append(state ? "1" : "0");
        return TyClientDataUtils.getServerData(context, sb.toString(), user.getCookie(), null);
    }

    /**
     * 是否为免打扰接口
     * 
     * @param context
     * @param user
     * @param categoryId
     * @return
     */
    public static ClientRecvObject getBlockRemind(Context context, User user, String categoryId) {
        StringBuilder sb = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        sb.append(GET_BLOCK_REMIND);
        // Asks about a single block through blockId. The reply is parsed as PushSwitchBos, and
        // user must be non-null.
        sb.append("blockId=").append(categoryId);
        return TyClientDataUtils.getServerData(context, sb.toString(), user.getCookie(),
                PushSwitchBos.ENTITY_CREATOR);
    }

    /**
     * Type names for setSpecialTypeRemind; each value is used as written as a query parameter
     * name.
     */
    public static final String TYPE_REMIND_DAILYHOT = "dailyHot";

    public static final String TYPE_REMIND_NEWARTICLE = "newArticle";

    public static final String TYPE_REMIND_INVITEMSG = "inviteMsg";

    public static final String TYPE_REMIND_NEWREPLY = "newReply";

    public static final String TYPE_REMIND_RECOMMENDUSER = "recommendUser";

    public static final String TYPE_REMIND_RECOMMENDWEILUN = "recommendWeilun";

    public static final String TYPE_REMIND_SUBBBS = "subBBs";

    public static final String TYPE_REMIND_USERMSG = "userMsg";

    public static final String TYPE_REMIND_APPCENTER = "appCenter";

    public static final String TYPE_REMIND_ARTICLE = "article";

    public static final String TYPE_REMIND_TOPIC = "topic";

    public static final String TYPE_REMIND_AD = "ad";

    public static final String TYPE_REMIND_SYSMSG = "sysMsg";

    public static final String TYPE_REMIND_FRIENDAPPLY = "friendApply";

    public static final String TYPE_REMIND_BBSAPPLY = "bbsApply";

    public static final String TYPE_REMIND_GAMEREWARD = "gameReward";

    public static final String TYPE_REMIND_RECOMMENDARTICLE = "recommendArticle";

    public static final ClientRecvObject setSpecialTypeRemind(Context context, User user, String typeName, boolean state) {
        StringBuilder sb = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        sb.append(SET_TYPE_REMIND);
        // typeName becomes the parameter name and state its 1 or 0 value, e.g.
        // TYPE_REMIND_DAILYHOT with true yields "setTypeRemind?dailyHot=1". Each call sets one
        // type.
        sb.append(typeName).append("=");
        if (state) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        return TyClientDataUtils.getServerData(context, sb.toString(), user.getCookie(), null);
    }

    /**
     * 获取免打扰类型设置
     * 
     * @param context
     * @param user
     * @return
     */
    public static ClientRecvObject getTypeRemind(Context context, User user) {
        StringBuilder sb = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        // No query parameters are added. The reply is parsed as PushSwitchBos, and user must be
        // non-null.
        sb.append(GET_TYPE_REMIND);
        return TyClientDataUtils.getServerData(context, sb.toString(), user.getCookie(), PushSwitchBos.ENTITY_CREATOR);
    }

}
