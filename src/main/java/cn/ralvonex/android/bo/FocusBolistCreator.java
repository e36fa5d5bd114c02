/*
 * Parser behind FocusBolist.CREATOR; it passes on the JSONException raised while parsing the items
 * array.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FocusBolist 类型
 * 
 */
final class FocusBolistCreator implements EntityParser {

    @Override
    public Entity parse(JSONObject jsonObject)  throws JSONException{
        return create(jsonObject);
    }

    /**
     * 创建FocusBolist
     * 
     * @param jsonObject
     *            参数
     * @return FocusBolist
     * @throws JSONException
     *             可能抛出的异常
     */
    public Entity create(JSONObject jsonObject) throws JSONException {
        // Builds the list through the public JSON constructor, which runs readJson immediately.
        return new FocusBolist(jsonObject);
    }

}
