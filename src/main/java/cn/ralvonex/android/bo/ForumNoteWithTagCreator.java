/*
 * Parser behind ForumNoteWithTag.CREATOR, used for each item of a followed feed; it passes on
 * JSONException from base or tag parsing.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ForumNoteWithTag 类型
 * 
 */
final class ForumNoteWithTagCreator implements EntityParser {

	@Override
	public Entity parse(JSONObject jsonObject) throws JSONException {
		return create(jsonObject);
	}

	/**
	 * 创建ForumNoteWithTag
	 * 
	 * @param jsonObject
	 *            参数
	 * @return ForumNoteWithTag
	 * @throws JSONException
	 *             可能抛出的异常
	 */
	public Entity create(JSONObject jsonObject) throws JSONException {
		// The constructor runs readJson, which fills the ForumNote fields before the tag fields.
		return new ForumNoteWithTag(jsonObject);
	}

}
