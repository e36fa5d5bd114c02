/*
 * Flat record of one order-like transaction built from a JSON object. ENTITY_CREATOR calls the
 * JSON constructor, which copies thirty keys into same-named fields. Each key is read through a
 * JSONUtil getter given a fallback of 0L, 0, 0.0 or the empty string. The no-argument constructor
 * leaves every field at its Java default, which makes the string fields null rather than empty.
 * After construction, each field is read and written on its own through a getter and setter, and
 * no field is computed from another.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DaShangDetailBo extends Entity {

    private static final long serialVersionUID = -8814945832618353846L;

    /**
     * Factory that builds an instance through the JSON constructor. It is a non-final static
     * field, unlike the final ENTITY_CREATOR fields of CityBo, EntityBoList and FastRegisterUser.
     */
    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new DaShangDetailBo(json);
        }
    };

    /**
     * Times here are plain longs taken from JSON with no unit conversion or formatting applied.
     */
    private long createTime;

    /**
     * The field name keeps its get prefix, so its accessors are named getGetUserId and
     * setGetUserId.
     */
    private long getUserId;

    private long serialId;

    private String orderDesc;

    private String remark;

    private String dealCode;

    private long payTime;

    /**
     * Kept as the raw int from the anonymous key, 0 by fallback. Nothing in this class maps it to
     * a boolean.
     */
    private int anonymous;

    /**
     * Rate and the amount fields are doubles, so their values carry binary floating-point
     * rounding. None of them is checked against or derived from the others.
     */
    private double rate;

    private double orderAmount;

    private String propUnit;

    private String merNum;

    private String payNum;

    private String orderId;

    private long propCount;

    private double payAmount;

    private long dealTime;

    private double shang;

    private String merId;

    private String createIp;

    private String propName;

    private String doUserName;

    /**
     * Raw int from the orderStatus key, 0 by fallback. This class defines no meaning for its
     * values.
     */
    private int orderStatus;

    private String ext1;

    /**
     * Held as a String, while the similar getUserId is a long, so the two user ids are not
     * directly comparable.
     */
    private String doUserId;

    private String ext2;

    private String ext3;

    private String ext4;

    // 记录渠道来源
    private int channel;

    private String getUserName;


    public DaShangDetailBo() {

    }

    /**
     * Each JSON key has the same name as its field. Every read passes a fallback of 0L for longs,
     * 0 for ints, 0.0 for doubles and "" for strings. A JSON-built object therefore differs from a
     * default-built one, whose strings are null. This constructor declares no JSONException,
     * although the factory method that calls it is allowed to throw one.
     */
    public DaShangDetailBo(JSONObject json) {
        this.createTime = JSONUtil.getLong(json, "createTime", 0L);
        this.getUserId = JSONUtil.getLong(json, "getUserId", 0L);
        this.serialId = JSONUtil.getLong(json, "serialId", 0L);
        this.orderDesc = JSONUtil.getString(json, "orderDesc", "");
        this.remark = JSONUtil.getString(json, "remark", "");
        this.dealCode = JSONUtil.getString(json, "dealCode", "");
        this.payTime = JSONUtil.getLong(json, "payTime", 0L);
        this.anonymous = JSONUtil.getInt(json, "anonymous", 0);
        this.rate = JSONUtil.getDouble(json, "rate", 0.0);
        this.orderAmount = JSONUtil.getDouble(json, "orderAmount", 0.0);
        this.propUnit = JSONUtil.getString(json, "propUnit", "");
        this.merNum = JSONUtil.getString(json, "merNum", "");
        this.payNum = JSONUtil.getString(json, "payNum", "");
        this.orderId = JSONUtil.getString(json, "orderId", "");
        this.propCount = JSONUtil.getLong(json, "propCount", 0L);
        this.dealTime = JSONUtil.getLong(json, "dealTime", 0L);
        this.payAmount = JSONUtil.getDouble(json, "payAmount", 0.0);
        this.shang = JSONUtil.getDouble(json, "shang", 0.0);
        this.merId = JSONUtil.getString(json, "merId", "");
        this.createIp = JSONUtil.getString(json, "createIp", "");
        this.orderStatus = JSONUtil.getInt(json, "orderStatus", 0);
        this.channel = JSONUtil.getInt(json, "channel", 0);
        this.propName = JSONUtil.getString(json, "propName", "");
        this.doUserName = JSONUtil.getString(json, "doUserName", "");
        this.ext1 = JSONUtil.getString(json, "ext1", "");
        this.doUserId = JSONUtil.getString(json, "doUserId", "");
        this.ext2 = JSONUtil.getString(json, "ext2", "");
        this.ext3 = JSONUtil.getString(json, "ext3", "");
        this.ext4 = JSONUtil.getString(json, "ext4", "");
        this.getUserName = JSONUtil.getString(json, "getUserName", "");
    }


    public long getCreateTime() {
        return createTime;
    }

    /**
     * Like every setter in this class, this stores the value exactly as given, with no range, sign
     * or null check.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(long getUserId) {
        this.getUserId = getUserId;
    }

    public long getSerialId() {
        return serialId;
    }

    public void setSerialId(long serialId) {
        this.serialId = serialId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPropUnit() {
        return propUnit;
    }

    public void setPropUnit(String propUnit) {
        this.propUnit = propUnit;
    }

    public String getMerNum() {
        return merNum;
    }

    public void setMerNum(String merNum) {
        this.merNum = merNum;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getPropCount() {
        return propCount;
    }

    public void setPropCount(long propCount) {
        this.propCount = propCount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public double getShang() {
        return shang;
    }

    public void setShang(double shang) {
        this.shang = shang;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getDoUserName() {
        return doUserName;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getDoUserId() {
        return doUserId;
    }

    public void setDoUserId(String doUserId) {
        this.doUserId = doUserId;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getGetUserName() {
        return getUserName;
    }

    public void setGetUserName(String getUserName) {
        this.getUserName = getUserName;
    }
}
