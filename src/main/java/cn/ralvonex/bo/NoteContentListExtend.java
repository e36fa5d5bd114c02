/*
 * Holds the extra data a thread page may carry, a title colour and a reward flag, read from a JSON
 * object and written back under the same keys.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

/**
 * 论坛页面的响应消息扩展数据类<br>
 * <b>功能：</b>论坛页面的响应数据中扩展类<br>
 */
public class NoteContentListExtend extends Entity {

	private static final long serialVersionUID = 4377119967829931336L;

	/** 贴子标题的颜色 **/
	private String title_color;

	/** 用户打赏标志 **/
	private int user_reward;

	public NoteContentListExtend() {

	}

	/**
	 * Missing keys fall back to empty text and 0, and writeToJson writes out those same values.
	 */
	public NoteContentListExtend(JSONObject noteListExtend) {
		title_color = JsonBeans.optString(noteListExtend, "title_color", "");
		user_reward = JsonBeans.optInt(noteListExtend, "user_reward", 0);
	}

	/**
	 * 方法描述：将对象数据写入json中
	 */
	public void writeToJson(JSONObject jsonObject) throws JSONException {
		jsonObject.put("title_color", title_color);
		jsonObject.put("user_reward", user_reward);
	}

}
