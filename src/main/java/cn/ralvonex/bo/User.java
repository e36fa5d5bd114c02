/*
 * Models a logged-in account: credentials, session key and cookie, optional single-sign-on
 * details, message counters and a mobile number. readJson and writeJson carry these to and from a
 * JSONObject, while userParser and ENTITY_CREATOR route incoming JSON through UserParser into the
 * package-private JSON constructor. lastLoginTime never enters the JSON; each constructor stamps
 * it with the current time, so a User rebuilt from stored JSON reports when it was parsed.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实体对象
 * 
 */
public final class User extends Entity implements JsonSerializable, Serializable {

    /**
     * Shared parser instance; ENTITY_CREATOR delegates to it, so both entry points build a User
     * through the same JSON constructor.
     */
    public static final EntityParser userParser = new UserParser();
    /**
     * The same parser for the network/* stack.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return userParser.parse(json);
        }
    };
    /**
     * Type codes and provider names for other code; readJson and writeJson copy userType and
     * ssoType as given and never compare them with these values.
     */
    public static int USER_NOSSO_TYPE = 0;
    public static int sinaWeiboType = 1;
    public static int tencentWeiboType = 2;
    public static String sinaWeiboName = "SinaWeibo";
    public static String tencentWeiboName = "TencentWeibo";
    public static String renrenName = "Renren";
    public static String qzoneName = "QZone";

    private static final long serialVersionUID = 1L;

    private int loginId;
    private String loginKey;
    private String cookie;
    private boolean actived;
    private int userType; // 用户类型

    private String userName;
    private String password;
    private String accessToken;
    //新浪/腾讯微博ID
    private String ssoUserId;
    //微博昵称
    private String ssoUserName;
    // 微博类别 SinaWeibo, TencentWeibo
    private String ssoType;
    /**
     * Zero doubles as unset: writeJson omits the key when it is 0, so reading that JSON back
     * leaves the field at its prior value.
     */
    private long expiresTime;// 有效期

    /**
     * Counters are always written by writeJson and reset to 0 by readJson when their key is
     * missing.
     */
    private int totleMessageCount;
    private int systemMessageCount;
    private int userMessageCount;

    public int getLoginId() {
        return loginId;
    }

    private Date lastLoginTime; // 最后登录时间
    private String mobileNumber; // 手机号码

    public User() {
        lastLoginTime = new Date();
    }

    /**
     * Reads JSON before stamping lastLoginTime; a missing userName throws JSONException and no
     * User is produced.
     */
    User(final JSONObject json) throws JSONException {
        readJson(json);
        lastLoginTime = new Date();
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginId(final int loginId) {
        this.loginId = loginId;
    }

    public void setLoginKey(final String loginKey) {
        this.loginKey = loginKey;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(final String cookie) {
        this.cookie = cookie;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(final boolean actived) {
        this.actived = actived;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSsoUserId() {
        return ssoUserId;
    }

    public void setSsoUserId(final String ssoUserId) {
        this.ssoUserId = ssoUserId;
    }

    public String getSsoType() {
        return ssoType;
    }

    public void setSsoType(final String ssoType) {
        this.ssoType = ssoType;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    @Override
    public String toString() {
        // Returns the user name, which is null for a User from the no-argument constructor until
        // it is set.
        return userName;
    }

    @Override
    public void readJson(final JSONObject json) throws JSONException {
        // userName is the only required key; getString throws JSONException when it is absent,
        // before any other field is touched.
        userName = json.getString("userName");

        if (json.has("password")) {
            password = json.getString("password");
        }

        // userId wins over loginId, and writeJson emits userId, so a round trip takes the first
        // branch; with neither key, loginId keeps its current value.
        if (json.has("userId")) {
            loginId = json.getInt("userId");
        } else if (json.has("loginId")) {
            loginId = json.getInt("loginId");
        }

        // Same precedence for the session key: key before loginKey, and writeJson writes key.
        if (json.has("key")) {
            loginKey = json.getString("key");
        } else if (json.has("loginKey")) {
            loginKey = json.getString("loginKey");
        }

        // Cookie falls back in order cookie, loginIp, loginCookie; JSON holding only loginIp fills
        // cookie from it, and with none present the old value stays.
        if (json.has("cookie")) {
            cookie = json.getString("cookie");
        } else if (json.has("loginIp")) {
            cookie = json.getString("loginIp");
        } else if (json.has("loginCookie")) {
            cookie = json.getString("loginCookie");
        }

        // These optional fields are overwritten only when present, so calling readJson on an
        // existing User keeps earlier values for missing keys.
        if (json.has("ssoUserName")) {
            ssoUserName = json.getString("ssoUserName");
        }

        if (json.has("ssoUserId")) {
            ssoUserId = json.getString("ssoUserId");
        }

        if (json.has("ssoType")) {
            ssoType = json.getString("ssoType");
        }

        if (json.has("expiresTime")) {
            expiresTime = json.getLong("expiresTime");
        }

        if (json.has("userType")) {
            userType = json.getInt("userType");
        }

        if (json.has("accessToken")) {
            accessToken = json.getString("accessToken");
        }

        // Unlike the fields above, missing counters are reset to 0 rather than left as they were.
        if (json.has("totleMessageCount")) {
            totleMessageCount = json.getInt("totleMessageCount");
        } else {
            totleMessageCount = 0;
        }

        if (json.has("systemMessageCount")) {
            systemMessageCount = json.getInt("systemMessageCount");
        } else {
            systemMessageCount = 0;
        }

        if (json.has("userMessageCount")) {
            userMessageCount = json.getInt("userMessageCount");
        } else {
            userMessageCount = 0;
        }

        // A missing mobile clears the number to null, matching writeJson, which omits the key when
        // it is null.
        if (json.has("mobile")) {
            mobileNumber = json.getString("mobile");
        } else {
            mobileNumber = null;
        }
    }

    @Override
    public void writeJson(final JSONObject json) throws JSONException {
        // Written unconditionally; in org.json putting a null value removes the key instead of
        // storing JSON null, so a null password or cookie simply does not appear.
        json.put("userId", loginId);
        json.put("key", loginKey);
        json.put("userName", userName);
        json.put("password", password);
        json.put("cookie", cookie);
        json.put("userType", userType);

        if (ssoUserName != null) {
            json.put("ssoUserName", ssoUserName);
        }
        if (ssoUserId != null) {
            json.put("ssoUserId", ssoUserId);
        }
        if (ssoType != null) {
            json.put("ssoType", ssoType);
        }
        if (expiresTime != 0) {
            json.put("expiresTime", expiresTime);
        }

        // isEmpty skips both null and empty tokens, so only a non-empty token is written.
        if (!TextUtils.isEmpty(accessToken)) {
            json.put("accessToken", accessToken);
        }

        json.put("totleMessageCount", totleMessageCount);
        json.put("systemMessageCount", systemMessageCount);
        json.put("userMessageCount", userMessageCount);

        if (mobileNumber != null) {
            json.put("mobile", mobileNumber);
        }
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(final Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
