/*
 * Holds two unread counters, unFollowCount and followCount, either set directly or read from
 * top-level keys by the JSON constructor that ENTITY_CREATOR calls.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户未阅读次数
 */
public class UserUnreadCountBo extends Entity {
    private static final long serialVersionUID = -8519081311645232955L;
    /**
     * Json解析器
     */
    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(final JSONObject data) throws JSONException {
            return new UserUnreadCountBo(data);
        }
    };

    private int unFollowCount;

    private int followCount;

    public UserUnreadCountBo() {

    }

    /**
     * An absent key yields the 0 passed as the default, so a missing count reads the same as a
     * count of 0.
     */
    public UserUnreadCountBo(final JSONObject data) {
        unFollowCount = JSONUtil.getInt(data, "unFollowCount", 0);
        followCount = JSONUtil.getInt(data, "followCount", 0);
    }

    public int getUnFollowCount() {
        return unFollowCount;
    }

    public void setUnFollowCount(final int unFollowCount) {
        this.unFollowCount = unFollowCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(final int followCount) {
        this.followCount = followCount;
    }

}
