/*
 * Holds the three string fields of a deposit result: a payment id, an info text and a deposit
 * order id. They are read from JSON through ENTITY_CREATOR or set one by one after the no-argument
 * constructor.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值信息
 */
public class TybDepositBo extends Entity {

    private static final long serialVersionUID = 7934742034521689051L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(JSONObject jsonObj) throws JSONException {
            return new TybDepositBo(jsonObj);
        }

    };

    private String paymentId;

    private String info;

    private String depositOrderId;

    public TybDepositBo() {

    }

    /**
     * Does not throw: each key passes "" as the fallback argument to JSONUtil, so a missing field
     * cannot be told apart from an empty one. The no-argument constructor, by contrast, leaves all
     * three fields null.
     */
    public TybDepositBo(JSONObject jo) {
        this.paymentId = JSONUtil.getString(jo, "paymentId", "");
        this.info = JSONUtil.getString(jo, "info", "");
        this.depositOrderId = JSONUtil.getString(jo, "depositOrderId", "");

    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDepositOrderId() {
        return depositOrderId;
    }

    public void setDepositOrderId(String depositOrderId) {
        this.depositOrderId = depositOrderId;
    }

}
