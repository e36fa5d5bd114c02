/*
 * Parser registered as ChannelItemBo.CREATOR; it sits in the same package so it can call
 * ChannelItemBo's package-private JSON constructor.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONObject;

/**
 * ChannelItemBo 类型
 * 
 */
final class ChannelItemBoCreator implements EntityParser {

    @Override
    public Entity parse(JSONObject jsonObject) {
        return create(jsonObject);
    }

    /**
     * 创建ChannelItemBo
     * 
     * @param jsonObject
     *            参数
     * @return ChannelItemBo
     */
    public Entity create(JSONObject jsonObject) {
        // That constructor runs readJson, so the returned entity is already filled.
        return new ChannelItemBo(jsonObject);
    }

}
