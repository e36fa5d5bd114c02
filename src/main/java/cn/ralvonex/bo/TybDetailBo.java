/*
 * Holds one transaction record copied from JSON, with fields named exactly like the JSON keys.
 * Every field is read with a fallback, so the constructor never fails on a partial object. Amounts
 * are doubles, times are raw longs, and the six content fields are free strings kept as received.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细
 */
public class TybDetailBo extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Delegates to the JSON constructor, which does not throw, so this creator never raises
     * JSONException itself.
     */
    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            return new TybDetailBo(jsonObject);
        }
    };

    /**
     * Read with a 0.0 fallback, as is tyb_amount, so a zero balance and a missing key look the
     * same.
     */
    private double tyb_balance; // 交易余额

    /**
     * An int, whereas TybAccountInfoBo keeps its user id as a long; values beyond the int range do
     * not fit here.
     */
    private int other_userid; // 对方用户ID

    private String other_username;

    private double tyb_amount; // 交易数量

    private int deal_type; // 交易类型

    private int deal_subtype; // 交易子类型

    private String recent_ip_addr; // 交易ip

    private int user_onlyid; // 用户ID

    private String user_name; // 用户名

    /**
     * A raw long passed through unchanged; update_time and deal_time both fall back to 0 when
     * absent.
     */
    private long update_time; // 更新时间

    private String serial_num;

    /**
     * The six content fields are read the same way, each with a "" fallback, and nothing here
     * gives them any structure.
     */
    private String content1; // 内容1

    private String content2; // 内容2

    private String content3; // 内容3

    private String content4; // 内容4

    private String content5; // 内容5

    private String content6; // 内容6

    private long deal_time; // 交易时间

    /**
     * Leaves every string null and every number zero, unlike the JSON constructor, which turns
     * missing strings into "".
     */
    public TybDetailBo() {
    }

    /**
     * The JSON keys are written as literals here, so renaming a field does not change which key it
     * reads. Ints and longs fall back to 0, doubles to 0.0 and strings to "". A record with only
     * "serial_num" present therefore has ids, amounts and times all zero.
     */
    public TybDetailBo(JSONObject jo) {
        this.tyb_balance = JSONUtil.getDouble(jo, "tyb_balance", 0.0);
        this.other_userid = JSONUtil.getInt(jo, "other_userid", 0);
        this.other_username = JSONUtil.getString(jo, "other_username", "");
        this.tyb_amount = JSONUtil.getDouble(jo, "tyb_amount", 0.0);
        this.deal_type = JSONUtil.getInt(jo, "deal_type", 0);
        this.deal_subtype = JSONUtil.getInt(jo, "deal_subtype", 0);
        this.recent_ip_addr = JSONUtil.getString(jo, "recent_ip_addr", "");
        // user_onlyid and user_name describe the record's own user, while other_userid and
        // other_username hold the counterpart.
        this.user_onlyid = JSONUtil.getInt(jo, "user_onlyid", 0);
        this.user_name = JSONUtil.getString(jo, "user_name", "");
        this.update_time = JSONUtil.getLong(jo, "update_time", 0L);
        this.serial_num = JSONUtil.getString(jo, "serial_num", "");
        this.content1 = JSONUtil.getString(jo, "content1", "");
        this.content2 = JSONUtil.getString(jo, "content2", "");
        this.content3 = JSONUtil.getString(jo, "content3", "");
        this.content4 = JSONUtil.getString(jo, "content4", "");
        this.content5 = JSONUtil.getString(jo, "content5", "");
        this.content6 = JSONUtil.getString(jo, "content6", "");
        this.deal_time = JSONUtil.getLong(jo, "deal_time", 0L);
    }

    /**
     * Getters and setters keep the underscore field names, so their property names match the JSON
     * keys, such as getTyb_balance for "tyb_balance".
     */
    public double getTyb_balance() {
        return tyb_balance;
    }

    public void setTyb_balance(double tyb_balance) {
        this.tyb_balance = tyb_balance;
    }

    public int getOther_userid() {
        return other_userid;
    }

    public void setOther_userid(int other_userid) {
        this.other_userid = other_userid;
    }

    public String getOther_username() {
        return other_username;
    }

    public void setOther_username(String other_username) {
        this.other_username = other_username;
    }

    public double getTyb_amount() {
        return tyb_amount;
    }

    public void setTyb_amount(double tyb_amount) {
        this.tyb_amount = tyb_amount;
    }

    public int getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(int deal_type) {
        this.deal_type = deal_type;
    }

    public int getDeal_subtype() {
        return deal_subtype;
    }

    public void setDeal_subtype(int deal_subtype) {
        this.deal_subtype = deal_subtype;
    }

    public String getRecent_ip_addr() {
        return recent_ip_addr;
    }

    public void setRecent_ip_addr(String recent_ip_addr) {
        this.recent_ip_addr = recent_ip_addr;
    }

    public int getUser_onlyid() {
        return user_onlyid;
    }

    public void setUser_onlyid(int user_onlyid) {
        this.user_onlyid = user_onlyid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getContent3() {
        return content3;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public String getContent4() {
        return content4;
    }

    public void setContent4(String content4) {
        this.content4 = content4;
    }

    public String getContent5() {
        return content5;
    }

    public void setContent5(String content5) {
        this.content5 = content5;
    }

    public String getContent6() {
        return content6;
    }

    public void setContent6(String content6) {
        this.content6 = content6;
    }

    public long getDeal_time() {
        return deal_time;
    }

    /**
     * Sets only the field; nothing here keeps deal_time and update_time in any order relative to
     * each other.
     */
    public void setDeal_time(long deal_time) {
        this.deal_time = deal_time;
    }


}
