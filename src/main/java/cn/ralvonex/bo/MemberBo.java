/*
 * Parsed user reference with an id and a display name. The JSON constructor is private, so JSON
 * data reaches this class only through ENTITY_CREATOR, which runs parse. The no-argument
 * constructor and the setters serve callers that build an instance by hand.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBo extends Entity implements IUserIdReable {
    private static final long serialVersionUID = 1L;
    public final static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MemberBo(jsonData);
        }
    };

    private int userId;
    private String userName;

    public MemberBo() {
        super();
    }

    private MemberBo(JSONObject jsonData) throws JSONException {
        this.parse(jsonData);
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Takes userId with a default of 0. The name prefers the "userName" key over "name":
     * {"userId":5,"name":"a"} yields userName "a", while an object holding both keys uses the
     * value of "userName".
     */
    private void parse(JSONObject jo) throws JSONException {
        userId = JSONUtil.getInt(jo, "userId", 0);
        if (jo.has("userName")) {
            userName = JSONUtil.getString(jo, "userName", "");
        } else {
            userName = JSONUtil.getString(jo, "name", "");
        }

    }

    @Override
    public String toString() {
        return "MemberBo [userId=" + userId + ", userName=" + userName + "]";
    }

}
