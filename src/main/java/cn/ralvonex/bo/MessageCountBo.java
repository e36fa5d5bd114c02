/*
 * Holds per-category message counters for one user. JSON reaches it only through ENTITY_CREATOR,
 * since the JSON constructor is private. Parsing is strict for most counters and lenient for one,
 * and one counter is never read from JSON at all. Everything else is plain getters and setters, so
 * callers can also adjust the counts after parsing.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCountBo extends Entity {
    private static final long serialVersionUID = 1L;
    public final static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MessageCountBo(jsonData);
        }
    };

    /**
     * total is stored as sent and is not computed from the other counters here, so it can differ
     * from their sum.
     */
    private int total;
    private int userCount;
    private int replyCount;
    private int inviteCount;
    private int fanCount;
    private int userId;
    private int msgNum;
    private int liuyanCount;
    private int sysCount;
    private int requestCount;
    private int atMeCount;
    private int shareCount;
    /**
     * parse never sets strangerCount, so a parsed instance holds 0 here until setStrangerCount is
     * called.
     */
    private int strangerCount;
    private int weilunCount;

    public MessageCountBo() {
        super();
    }

    private MessageCountBo(JSONObject jsonData) throws JSONException {
        this.parse(jsonData);
    }

    /**
     * Reads twelve keys with JSONObject.getInt, which throws JSONException when a key is missing
     * or its value can't be read as an int. One absent counter therefore fails the whole object.
     * weilunCount alone goes through JSONUtil with a default of 0, so responses without that key
     * still parse. Values are copied as they are, with no range checks.
     */
    private void parse(JSONObject jo) throws JSONException {
        total = jo.getInt("total");
        userCount = jo.getInt("userCount");
        replyCount = jo.getInt("replyCount");
        inviteCount = jo.getInt("inviteCount");
        fanCount = jo.getInt("fanCount");
        userId = jo.getInt("userId");
        msgNum = jo.getInt("msgNum");
        liuyanCount = jo.getInt("liuyanCount");
        sysCount = jo.getInt("sysCount");
        requestCount = jo.getInt("requestCount");
        atMeCount = jo.getInt("atMeCount");
        shareCount = jo.getInt("shareCount");
        weilunCount = JSONUtil.getInt(jo, "weilunCount", 0);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getLiuyanCount() {
        return liuyanCount;
    }

    public void setLiuyanCount(int liuyanCount) {
        this.liuyanCount = liuyanCount;
    }

    public int getSysCount() {
        return sysCount;
    }

    public void setSysCount(int sysCount) {
        this.sysCount = sysCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getAtMeCount() {
        return atMeCount;
    }

    public void setAtMeCount(int atMeCount) {
        this.atMeCount = atMeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setStrangerCount(int strangerCount) {
        this.strangerCount = strangerCount;
    }

    public int getStrangerCount() {
        return strangerCount;
    }

    public int getWeilunCount() {
        return weilunCount;
    }

    public void setWeilunCount(int weilunCount) {
        this.weilunCount = weilunCount;
    }

}
