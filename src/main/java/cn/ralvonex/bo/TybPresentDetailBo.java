/*
 * Holds one TYB gift order record as flat fields copied from a JSON object with no field derived
 * from another. The JSON constructor reads each key under the same snake_case name as its field.
 * It gives JSONUtil a fallback of "" for text, 0 for int fields, 0.0 for amounts and 0L for the
 * time fields. ENTITY_CREATOR lets generic JSON list code build instances without naming this
 * class. The no-argument constructor and the setters serve code that fills a record by hand.
 * Amounts such as pay_amount, order_amount and rebate_amount are not cross-checked or recomputed
 * here.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TYB礼物明细
 */
public class TybPresentDetailBo extends Entity {

    private static final long serialVersionUID = 3047677452844546165L;
    /**
     * <tr><td>返现优惠信息</td><td>rebate_desc</td></tr>
     * <tr><td>收礼人账号ID</td><td>getter_id</td></tr>
     * <tr><td>收礼人用户名</td><td>getter_name</td></tr>
     * <tr><td>充值天涯币</td><td>deposit_tyb</td></tr>
     * <tr><td>返现金额</td><td>rebate_amount</td></tr>
     * <tr><td>充值金额</td><td>deposit_amount</td></tr>
     * <tr><td>订单总额</td><td>order_amount</td></tr>
     * <tr><td>支付总额</td><td>pay_amount</td></tr>
     * <tr><td>订单渠道</td><td>channel</td></tr>
     * <tr><td>订单子渠道</td><td>channel_subtype</td></tr>
     * <tr><td>订单时间</td><td>terminal_time</td></tr>
     * <tr><td>用户账号和onlyid</td><td>user_onlyid</td></tr>
     * <tr><td>用户名</td><td>user_name</td></tr>
     * <tr><td>充值流水id</td><td>deposit_id</td></tr>
     * <tr><td>订单状态</td><td>order_status</td></tr>
     * <tr><td>订单子状态</td><td>order_substatus</td></tr>
     * <tr><td>完成时间</td><td>deal_time</td></tr>
     * <tr><td>订单类型</td><td>order_type</td></tr>
     * <tr><td>关联id</td><td>relate_id</td></tr>
     * <tr><td>产品标志</td><td>order_flag</td></tr>
     * <tr><td>最近访问ip</td><td>recent_ip_addr</td></tr>
     * <tr><td>订单描述</td><td>order_desc</td></tr>
     * <tr><td>更新时间</td><td>update_time</td></tr>
     * <tr><td>订单时间</td><td>create_time</td></tr>
     */

    private String rebate_desc;
    /**
     * The receiver's account id is held as an int, so it only covers the 32-bit signed range.
     */
    private int getter_id;
    private String getter_name;
    /**
     * The five amounts are doubles, so sums of them can carry binary rounding error; compare them
     * with a tolerance rather than ==.
     */
    private double deposit_tyb;
    private double rebate_amount;
    private double deposit_amount;
    private double order_amount;
    private double pay_amount;
    private int channel;
    private String channel_subtype;
    /**
     * The four time fields are plain longs; this class does not convert or format them.
     */
    private long terminal_time;
    /**
     * Stored as an int, so only a numeric value read by JSONUtil.getInt ends up here.
     */
    private int user_onlyid;
    private String user_name;
    /**
     * deposit_id and relate_id are kept as strings, not numbers.
     */
    private String deposit_id;
    /**
     * Status codes are raw ints; their meanings are not defined in this class.
     */
    private int order_status;
    private int order_substatus;
    private long deal_time;
    private int order_type;
    private String relate_id;
    private int order_flag;
    private String recent_ip_addr;
    private String order_desc;
    private long update_time;
    private long create_time;

    /**
     * Leaves every String field null and every number 0, unlike the JSON constructor, which leaves
     * missing text as "".
     */
    public TybPresentDetailBo() {

    }

    /**
     * Field order does not matter here: each assignment reads one key and no field depends on
     * another.
     */
    public TybPresentDetailBo(JSONObject json) {
        // Text fields fall back to "", so after JSON construction a getter returns "" rather than
        // null for a missing key.
        rebate_desc = JSONUtil.getString(json, "rebate_desc", "");
        getter_name = JSONUtil.getString(json, "getter_name", "");
        channel_subtype = JSONUtil.getString(json, "channel_subtype", "");
        user_name = JSONUtil.getString(json, "user_name", "");
        deposit_id = JSONUtil.getString(json, "deposit_id", "");
        relate_id = JSONUtil.getString(json, "relate_id", "");
        recent_ip_addr = JSONUtil.getString(json, "recent_ip_addr", "");
        order_desc = JSONUtil.getString(json, "order_desc", "");

        // Int fields fall back to 0, so a real code of 0 cannot be told apart from a missing key.
        getter_id = JSONUtil.getInt(json, "getter_id", 0);
        channel = JSONUtil.getInt(json, "channel", 0);
        user_onlyid = JSONUtil.getInt(json, "user_onlyid", 0);
        order_status = JSONUtil.getInt(json, "order_status", 0);
        order_substatus = JSONUtil.getInt(json, "order_substatus", 0);
        order_type = JSONUtil.getInt(json, "order_type", 0);
        order_flag = JSONUtil.getInt(json, "order_flag", 0);

        // Amount fields fall back to 0.0.
        deposit_tyb = JSONUtil.getDouble(json, "deposit_tyb", 0.0);
        rebate_amount = JSONUtil.getDouble(json, "rebate_amount", 0.0);
        deposit_amount = JSONUtil.getDouble(json, "deposit_amount", 0.0);
        order_amount = JSONUtil.getDouble(json, "order_amount", 0.0);
        pay_amount = JSONUtil.getDouble(json, "pay_amount", 0.0);

        // Time fields fall back to 0L, so a zero time means the key gave no usable value, or was
        // genuinely zero.
        terminal_time = JSONUtil.getLong(json, "terminal_time", 0L);
        deal_time = JSONUtil.getLong(json, "deal_time", 0L);
        update_time = JSONUtil.getLong(json, "update_time", 0L);
        create_time = JSONUtil.getLong(json, "create_time", 0L);


    }

    /**
     * Factory hook for callers that parse JSON generically; each call returns a new, independent
     * TybPresentDetailBo.
     */
    public static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            // The constructor declares no checked exception, so any JSONException comes only from
            // how JSONUtil reports errors.
            return new TybPresentDetailBo(json);
        }

    };

    /**
     * Returns "" rather than null for a record built from JSON without rebate_desc.
     */
    public String getRebate_desc() {
        return rebate_desc;
    }

    public void setRebate_desc(String rebate_desc) {
        this.rebate_desc = rebate_desc;
    }

    public int getGetter_id() {
        return getter_id;
    }

    public void setGetter_id(int getter_id) {
        this.getter_id = getter_id;
    }

    public String getGetter_name() {
        return getter_name;
    }

    public void setGetter_name(String getter_name) {
        this.getter_name = getter_name;
    }

    public double getDeposit_tyb() {
        return deposit_tyb;
    }

    public void setDeposit_tyb(double deposit_tyb) {
        this.deposit_tyb = deposit_tyb;
    }

    public double getRebate_amount() {
        return rebate_amount;
    }

    public void setRebate_amount(double rebate_amount) {
        this.rebate_amount = rebate_amount;
    }

    public double getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(double deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getChannel_subtype() {
        return channel_subtype;
    }

    public void setChannel_subtype(String channel_subtype) {
        this.channel_subtype = channel_subtype;
    }

    public long getTerminal_time() {
        return terminal_time;
    }

    public void setTerminal_time(long terminal_time) {
        this.terminal_time = terminal_time;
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

    public String getDeposit_id() {
        return deposit_id;
    }

    public void setDeposit_id(String deposit_id) {
        this.deposit_id = deposit_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_substatus() {
        return order_substatus;
    }

    public void setOrder_substatus(int order_substatus) {
        this.order_substatus = order_substatus;
    }

    public long getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(long deal_time) {
        this.deal_time = deal_time;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public int getOrder_flag() {
        return order_flag;
    }

    public void setOrder_flag(int order_flag) {
        this.order_flag = order_flag;
    }

    public String getRecent_ip_addr() {
        return recent_ip_addr;
    }

    public void setRecent_ip_addr(String recent_ip_addr) {
        this.recent_ip_addr = recent_ip_addr;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

}
