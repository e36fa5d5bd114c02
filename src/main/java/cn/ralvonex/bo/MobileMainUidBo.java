/*
 * Maps a mobile number to a main user id and a user name. ENTITY_CREATOR passes a JSON object to
 * the private constructor. Its parase reads the three keys through JSONUtil, with defaults of an
 * empty string or 0L, and declares no exception.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileMainUidBo extends Entity {
    private static final long serialVersionUID = 6579663591919155123L;
    public final static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MobileMainUidBo(jsonData);
        }
    };

    private String userName;
    /**
     * Held as a long and read with JSONUtil.getLong, so ids beyond the int range are kept without
     * truncation.
     */
    private long mainUserId;
    private String mobile;

    public MobileMainUidBo() {
        super();
    }

    private MobileMainUidBo(JSONObject jsonData) {
        parase(jsonData);
    }

    private void parase(JSONObject jsonData) {
        userName = JSONUtil.getString(jsonData, "userName", "");
        mainUserId = JSONUtil.getLong(jsonData, "mainUserId", 0L);
        mobile = JSONUtil.getString(jsonData, "mobile", "");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(long mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
