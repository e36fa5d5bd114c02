/*
 * Represents a user account whose identity is its user name. The JSON constructor fills the name,
 * id and modify time. equals, hashCode and compareTo all key on userName alone, so two accounts
 * with the same name but different ids count as equal.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帐号信息。
 */

public class UserAccount extends Entity {

    private static final long serialVersionUID = -6781791896326166650L;

    private String userName;
    private int userId;
    private String modifyTime;
    /**
     * Not read by the JSON constructor, so it stays null until setMobileNumber is called.
     */
    private String mobileNumber;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new UserAccount(json);

        }

    };

    public UserAccount() {
        super();
    }

    public UserAccount(JSONObject json) {
        userName = JSONUtil.getString(json, "user_name", "");
        userId = JSONUtil.getInt(json, "user_id", 0);
        // Kept as the raw string from JSON; no parsing or formatting happens here.
        modifyTime = JSONUtil.getString(json, "modify_time", "");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public int hashCode() {
        // With no name, falls back to the inherited hash, matching equals, which then treats the
        // account as equal only to itself.
        if (userName == null) {
            return super.hashCode();
        }
        return userName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o instanceof UserAccount && userName != null) {
            UserAccount useractoun = (UserAccount) o;
            result = userName.equals(useractoun.userName);
        }
        return result;
    }

    @Override
    public int compareTo(Object o) {
        int result;
        if (this == o) {
            result = 0;
        } else if (!(o instanceof UserAccount)) {
            // An object of another type makes this account compare as greater (1).
            result = 1;
        } else if (userName == null) {
            // An unnamed account compares as less (-1) than any other account.
            result = -1;
        } else {
            UserAccount otheraccount = (UserAccount) o;
            // Case-sensitive String order by code point, so "Bob" sorts before "alice" because
            // uppercase letters have lower code points.
            result = userName.compareTo(otheraccount.userName);
        }
        return result;
    }

}
