/*
 * Parser behind FireUserListBo.CREATOR; create builds the entity through the public JSON
 * constructor.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONObject;

/**
 * FireUserListBo 类型
 *
 */
final class FireUserListBoCreator implements EntityParser {

    @Override
    public Entity parse(JSONObject jsonObject) {
        return create(jsonObject);
    }

    /**
     * 创建 FireUserListBo
     *
     * @param jsonObject 参数
     * @return FireUserListBo
     */
    public Entity create(JSONObject jsonObject) {
        // The constructor runs readJson, so all four fields are filled.
        return new FireUserListBo(jsonObject);
    }

}
