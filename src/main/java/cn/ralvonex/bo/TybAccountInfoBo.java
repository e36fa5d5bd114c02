/*
 * Holds an account summary read leniently from JSON, where each key has its own fallback. The
 * integer status drives three predicates: -3 means not opened and 0 means frozen. Balance and
 * frozen amounts are kept as strings exactly as received, and the deposit time is kept as a raw
 * long.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息
 */
public class TybAccountInfoBo extends Entity {

    public TybAccountInfoBo() {

    }

    private static final long serialVersionUID = 7949950011787020557L;

    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            return new TybAccountInfoBo(jsonObject);
        }
    };

    private long userId;

    private String userName;

    private long lastDepositTime;

    private String tybBalance;

    private int status;

    private String tybEmail;

    private String tybFreeze;

    /**
     * Never throws on missing keys. Each read passes a fallback argument: 0 for ids and times, ""
     * for strings, and -1 for status. -1 matches neither constant below.
     */
    public TybAccountInfoBo(JSONObject jo) {
        this.userId = JSONUtil.getLong(jo, "userId", 0L);
        this.userName = JSONUtil.getString(jo, "userName", "");
        this.lastDepositTime = JSONUtil.getLong(jo, "lastDepositTime", 0L);
        this.tybBalance = JSONUtil.getString(jo, "tybBalance", "");
        this.status = JSONUtil.getInt(jo, "status", -1);
        this.tybEmail = JSONUtil.getString(jo, "tybEmail", "");
        this.tybFreeze = JSONUtil.getString(jo, "tybFreeze", "");
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getLastDepositTime() {
        return lastDepositTime;
    }

    public void setLastDepositTime(long lastDepositTime) {
        this.lastDepositTime = lastDepositTime;
    }

    public String getTybBalance() {
        return tybBalance;
    }

    public void setTybBalance(String tybBalance) {
        this.tybBalance = tybBalance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTybEmail() {
        return tybEmail;
    }

    public void setTybEmail(String tybEmail) {
        this.tybEmail = tybEmail;
    }

    public String getTybFreeze() {
        return tybFreeze;
    }

    public void setTybFreeze(String tybFreeze) {
        this.tybFreeze = tybFreeze;
    }

    /**
     * Compared against status by isOpenAcctount and isNotOpenAcctount, which are always exact
     * opposites.
     */
    private static final int ACCOUNT_NOT_OPEN = -3;

    private static final int ACCOUNT_FREEZED = 0;

    /**
     * With status -1, the fallback for a missing key, this returns true and isFreezed returns
     * false, so a missing status reads as opened and not frozen.
     */
    public boolean isOpenAcctount() {
        return ACCOUNT_NOT_OPEN != status;
    }

    public boolean isNotOpenAcctount() {
        return ACCOUNT_NOT_OPEN == status;
    }

    /**
     * An instance from the no-argument constructor has status 0 by Java default, so it reports
     * frozen until setStatus is called.
     */
    public boolean isFreezed() {
        return status == ACCOUNT_FREEZED;
    }

}
