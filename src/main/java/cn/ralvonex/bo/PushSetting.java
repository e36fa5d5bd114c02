/*
 * Holds a user's push notification switches as ints, plus two strings for the push channel and the
 * receiving user. Every switch starts at PUSH_START (1), so a new instance has all pushes on until
 * the setters change them. The setters accept any int; only 0 and 1 have named constants.
 */
package cn.ralvonex.bo;

/**
 * 推送信息设置实体类
 */
public final class PushSetting extends Entity {

    /**开启推送标记 */
    public static final int PUSH_START = 1;
    /**停止（关闭）推送 */
    public static final int PUSH_STOP = 0;

    private static final long serialVersionUID = 1L;
    private int type = PUSH_START; // 0 关闭所有推送，1 接收推送，默认是1
    /**
     * The per-category switches below use the same PUSH_START and PUSH_STOP values. Nothing in
     * this class ties them to type; each setter changes only its own field.
     */
    private int inviteMsg = PUSH_START; // 私信
    private int applicationForum = PUSH_START; // 应用论坛
    private int newPosts = PUSH_START; // 天涯动态---新帖
    private int tribe = PUSH_START; // 部落
    private int site = PUSH_START; // 圈子：站圈子
    private int friends = PUSH_START; // 关注
    private int sys = PUSH_START; // 系统通知
    /**
     * Both strings start null and change only through their setters.
     */
    private String pushChanel = null;// 当前推送手机的信息
    private String pushUser = null;// 接收推送的用户信息

    /**
     * Keeps the field initialisers, so a default instance has type and every category switch at 1
     * and both strings null.
     */
    public PushSetting() {
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public int getInviteMsg() {
        return inviteMsg;
    }

    public void setInviteMsg(final int inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public int getApplicationForum() {
        return applicationForum;
    }

    public void setApplicationForum(final int applicationForum) {
        this.applicationForum = applicationForum;
    }

    public int getNewPosts() {
        return newPosts;
    }

    public void setNewPosts(final int newPosts) {
        this.newPosts = newPosts;
    }

    public int getTribe() {
        return tribe;
    }

    public void setTribe(final int tribe) {
        this.tribe = tribe;
    }

    public int getSite() {
        return site;
    }

    public void setSite(final int site) {
        this.site = site;
    }

    public int getFriends() {
        return friends;
    }

    public void setFriends(final int friends) {
        this.friends = friends;
    }

    public int getSys() {
        return sys;
    }

    public void setSys(final int sys) {
        this.sys = sys;
    }

    public String getPushChanel() {
        return pushChanel;
    }

    public void setPushChanel(final String pushChanel) {
        this.pushChanel = pushChanel;
    }

    public String getPushUser() {
        return pushUser;
    }

    public void setPushUser(final String pushUser) {
        this.pushUser = pushUser;
    }

}
