/*
 * Holds a forum user's id, nickname, post and reply counts and duty string. Instances are filled
 * from JSON only through ENTITY_CREATOR or by setters. parse reads every key through JSONUtil,
 * passing 0 or "" as the fallback, so a present but default-looking value cannot be told apart
 * from a missing one.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户BO
 */
public final class BBSUserInfo extends Entity {

    private static final long serialVersionUID = 1L;
    /**
     * The constructor taking JSON is private; this factory is the JSON entry point.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BBSUserInfo(json);
        }
    };
    /**
     * 用户的ID
     */
    private int id;
    /**
     * 用户昵称
     */
    private String name;
    /**
     * 用户发布帖子数
     */
    private int composeCount;
    /**
     * 用户回复帖子数
     */
    private int replyCount;
    /**
     * 用户首页的积分等级
     */
    private String duty;

    /**
     * Leaves every field at its default for building by setters.
     */
    public BBSUserInfo() {
    }

    private BBSUserInfo(JSONObject json) throws JSONException {
        parse(json);
    }

    /**
     * @return 返回用户的ID
     */
    public int getId() {
        return id;
    }

    /**
     * @param userId 设置用户的ID
     */
    public void setId(int userId) {
        this.id = userId;
    }

    /**
     * @return 返回用户的昵称
     */
    public String getName() {
        return name;
    }

    /**
     * @param userName 设置用户的昵称
     */
    public void setName(String userName) {
        this.name = userName;
    }

    /**
     * @return 返回用户发布帖子数
     */
    public int getComposeCount() {
        return composeCount;
    }

    /**
     * @param composeCount 设置用户发布帖子数
     */
    public void setComposeCount(int composeCount) {
        this.composeCount = composeCount;
    }

    /**
     * @return 返回用户回复帖子数
     */
    public int getReplyCount() {
        return replyCount;
    }

    /**
     * @param replyCount 设置用户回复帖子数
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * @return 返回用户首页的积分等级
     */
    public String getDuty() {
        return duty;
    }

    /**
     * @param duty 设置用户首页的积分等级
     */
    public void setDuty(String duty) {
        this.duty = duty;
    }

    /**
     * Fallbacks: id and both counts 0, name and duty "". A 0 id therefore may mean the key was
     * missing.
     */
    private void parse(JSONObject json) throws JSONException {
        id = JSONUtil.getInt(json, "id", 0);
        name = JSONUtil.getString(json, "name", "");
        composeCount = JSONUtil.getInt(json, "composeCount", 0);
        replyCount = JSONUtil.getInt(json, "replyCount", 0);
        duty = JSONUtil.getString(json, "duty", "");
    }
}
