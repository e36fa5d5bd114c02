/*
 * Parser behind NewDailyMoodBo.CREATOR; FocusBolist calls it on the whole response object.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONObject;

/**
 *  NewDailyMoodBo的类型
 * 
 */
final class NewDailyMoodBoCreator implements EntityParser {

    @Override
    public Entity parse(JSONObject jsonObject) {
        return create(jsonObject);
    }

    /**
     * 创建 NewDailyMoodBo
     * 
     * @param jsonObject
     *            参数
     * @return NewDailyMoodBo
     */
    public Entity create(JSONObject jsonObject) {
        // The constructor runs readJson, so both time fields are already set or null.
        return new NewDailyMoodBo(jsonObject);
    }

}
