/*
 * Parser behind HotChannelBo.CREATOR; create calls the JSON constructor, the only way to build
 * this type.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONObject;

/**
 * HotChannelBo 类型
 *
 */
final class HotChannelBoCreator implements EntityParser {

    @Override
    public Entity parse(JSONObject jsonObject) {
        return create(jsonObject);
    }

    /**
     * 创建HotChannelBo
     *
     * @param jsonObject 参数
     * @return HotChannelBo
     */
    public Entity create(JSONObject jsonObject) {
        // The constructor runs readJson, so every count and text field is set.
        return new HotChannelBo(jsonObject);
    }

}
