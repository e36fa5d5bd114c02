/*
 * Holds an article's reward count and reward total read from JSON. The values come through
 * JSONUtil with 0 and 0.0 passed as fallbacks.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赏金打赏总额
 */
public class ArticleRewardBo extends Entity {

    private static final long serialVersionUID = 8978798351311993340L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject json) throws JSONException {
            return new ArticleRewardBo(json);
        }
    };

    /**
     * 赏金数量
     */
    private int recordCount;
    /**
     * 打赏总额
     */
    private double shangTotal;

    public ArticleRewardBo() {
    }

    /**
     * Public, unlike most sibling entities. It declares no checked exception, so JSON problems
     * cannot surface as JSONException here.
     */
    public ArticleRewardBo(final JSONObject json) {
        this.recordCount = JSONUtil.getInt(json, "recordCount", 0);
        this.shangTotal = JSONUtil.getDouble(json, "shangTotal", 0.0);
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(final int recordCount) {
        this.recordCount = recordCount;
    }

    public double getShangTotal() {
        return shangTotal;
    }

    public void setShangTotal(final double shangTotal) {
        this.shangTotal = shangTotal;
    }
}
