/*
 * Holds account figures for one user: balance, total income, rate, frozen amount, sent total,
 * status, type and two timestamps kept as longs. The JSON constructor fills each field through
 * JSONUtil with a zero or empty fallback, and ENTITY_CREATOR wraps it. isNotOpenAccount reads only
 * status, and the value -3 means the account is not opened.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJinAccountInfoBo extends Entity {
    /**
     * Only this status value counts as not opened; a status missing from JSON falls back to 0,
     * which does not match it.
     */
    private static final int STATUS_NOT_OPENED = -3;
    private static final long serialVersionUID = 7693858114293556293L;
    /**
     * createTime and updateTime stay as raw longs; no Date conversion happens here.
     */
    private long createTime;
    /**
     * The money amounts are doubles, so sums and equality checks on them are subject to
     * floating-point rounding; sentTotal alone is a long.
     */
    private double balance;
    private double incomeTotal;
    private double rate;
    private long updateTime;
    private int status;
    private double freeze;
    private long userId;
    private String userName;
    private long sentTotal;
    private int type;
    
    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            return new ShangJinAccountInfoBo(jsonObject);
        }
    };
    
    public ShangJinAccountInfoBo() {
    }
    
    public ShangJinAccountInfoBo(final JSONObject jsonObject) {
        // Each read passes a fallback: 0 for the longs and ints, 0.0 for the doubles and an empty
        // string for userName.
        this.createTime = JSONUtil.getLong(jsonObject, "createTime", 0);
        this.balance = JSONUtil.getDouble(jsonObject, "balance", 0.0);
        this.incomeTotal = JSONUtil.getDouble(jsonObject, "incomeTotal", 0.0);
        this.rate = JSONUtil.getDouble(jsonObject, "rate", 0.0);
        this.updateTime = JSONUtil.getLong(jsonObject, "updateTime", 0);
        this.status = JSONUtil.getInt(jsonObject, "status", 0);
        this.freeze = JSONUtil.getDouble(jsonObject, "freeze", 0.0);
        this.userId = JSONUtil.getLong(jsonObject, "userId", 0);
        this.userName = JSONUtil.getString(jsonObject, "userName", "");
        this.sentTotal = JSONUtil.getLong(jsonObject, "sentTotal", 0);
        this.type = JSONUtil.getInt(jsonObject, "type", 0);
    }
    
    public long getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    public double getBalance() {
        return balance;
    }
    
    public void setBalance(double balance) {
        this.balance = balance;
    }
    
    public double getIncomeTotal() {
        return incomeTotal;
    }
    
    public void setIncomeTotal(double incomeTotal) {
        this.incomeTotal = incomeTotal;
    }
    
    public double getRate() {
        return rate;
    }
    
    public void setRate(double rate) {
        this.rate = rate;
    }
    
    public long getUpdateTime() {
        return updateTime;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public double getFreeze() {
        return freeze;
    }

    public void setFreeze(double freeze) {
        this.freeze = freeze;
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

    public long getSentTotal() {
        return sentTotal;
    }

    public void setSentTotal(long sentTotal) {
        this.sentTotal = sentTotal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only when status equals -3; for example, a status of 0 from a missing key returns
     * false.
     */
    public boolean isNotOpenAccount() {
        return status == STATUS_NOT_OPENED;
    }
}
