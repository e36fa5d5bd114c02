/*
 * Wraps the invitation state read from JSON. ENTITY_CREATOR is the only way to build one, because
 * the constructor is private.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONObject;

/**
 * 手机号邀请状态: the state of the invitation sent to a mobile number.
 */
public final class UserMobileInviteBo extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) {
            // 0 is passed as the fallback, so an answer without a state reads as state 0.
            return new UserMobileInviteBo(JSONUtil.getInt(json, "state", 0));
        }
    };

    private final int state;

    private UserMobileInviteBo(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
