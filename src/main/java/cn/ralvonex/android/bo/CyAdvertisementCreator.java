/*
 * Parser behind CyAdvertisement.CREATOR; parse hands the object to create, which builds the ad
 * through its JSON constructor.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONObject;

/**
 * CyAdvertisement 类型
 * 
 */
final class CyAdvertisementCreator implements EntityParser {

    @Override
    public Entity parse(JSONObject jsonObject) {
        return create(jsonObject);
    }

    /**
     * 创建CyAdvertisement
     * 
     * @param jsonObject
     *            参数
     * @return CyAdvertisement
     */
    public Entity create(JSONObject jsonObject) {
        // The constructor runs readJson, so the result is fully populated.
        return new CyAdvertisement(jsonObject);
    }

}
