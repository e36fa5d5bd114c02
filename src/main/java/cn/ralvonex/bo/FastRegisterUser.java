/*
 * Reads a fast-register status code from JSON and answers whether the account is a fast user and
 * whether its name can still change. Status 0 and status 1 both count as a fast user. Status 1
 * means the name is changeable and status 0 means it has already changed. Any other value, such as
 * -1, means neither.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <轻登陆用户帐号>.<br>
 * FastRegisterUser
 */
public class FastRegisterUser extends Entity {

    private static final long serialVersionUID = 3675885598365297941L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR =
        new JsonCreator.EntityJsonCreator() {
            @Override
            public Entity createFromJSONObject(JSONObject data) throws JSONException {
                return new FastRegisterUser(data);
            }
        };

    private static final int NOT_FAST_REGISTER_USER = -1;

    private static final int FAST_REGISTER_USER_NAME_CHANGED = 0;

    private static final int FAST_REGISTER_USER_NAME_CHANGEABLE = 1;

    private int status;

    public FastRegisterUser() {
    }

    public FastRegisterUser(JSONObject data) {
        // When both keys are present, status is read second and overwrites the value taken from
        // state. When neither key is present, status keeps its Java default of 0, which isFastUser
        // treats as a fast user whose name has changed.
        if (data.has("state")) {
            status = JSONUtil.getInt(data, "state", NOT_FAST_REGISTER_USER);
        }

        if (data.has("status")) {
            status = JSONUtil.getInt(data, "status", NOT_FAST_REGISTER_USER);
        }

    }

    public boolean isFastUser() {
        return status == FAST_REGISTER_USER_NAME_CHANGED
                        || status == FAST_REGISTER_USER_NAME_CHANGEABLE;
    }

    public boolean isFastUserAndNameChanged() {
        return status == FAST_REGISTER_USER_NAME_CHANGED;
    }

    public boolean isFastUserAndNameChangeable() {
        return status == FAST_REGISTER_USER_NAME_CHANGEABLE;
    }

    /**
     * @hide
     */
    public int getData() {
        return status;
    }

    /**
     * @hide
     */
    public void setData(int data) {
        this.status = data;
    }

}
