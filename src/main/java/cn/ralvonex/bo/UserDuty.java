package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

/**
 * 用户职务: the name of a block and the duty held there.
 */
public class UserDuty extends Entity {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final String duty;

    public UserDuty(JSONObject json) {
        name = JsonBeans.optString(json, "name", "");
        duty = JsonBeans.optString(json, "duty", "");
    }

    public String getName() {
        return name;
    }

    public String getDuty() {
        return duty;
    }
}
