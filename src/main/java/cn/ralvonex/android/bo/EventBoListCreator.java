/*
 * Parser behind EventBoList.CREATOR; it lets the JSONException from item parsing pass to its
 * caller rather than catching it.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventBoList 类型
 * 
 */
final class EventBoListCreator implements EntityParser {

	@Override
	public Entity parse(JSONObject jsonObject)  throws JSONException{
		return create(jsonObject);
	}

	/**
	 * 创建EventBoList
	 * 
	 * @param jsonObject
	 *            参数
	 * @return EventBoList
	 * @throws JSONException
	 *             可能抛出的异常
	 */
	public Entity create(JSONObject jsonObject) throws JSONException {
		// Same package, so it can call EventBoList's protected JSON constructor.
		return new EventBoList(jsonObject);
	}

}
