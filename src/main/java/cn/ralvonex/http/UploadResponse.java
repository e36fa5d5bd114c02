package cn.ralvonex.http;

import org.json.JSONObject;

/**
 * 表示上传接口的返回消息，用json格式封装
 * 
 */
class UploadResponse {
	/**
	 * 消息代码
	 */
	private int code;

	/**
	 * 消息格式：JSON
	 */
	private JSONObject data;

	/**
	 * 设置消息代码
	 * 
	 * @param code
	 *            消息代码
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param data
	 *            消息内容
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * 获取消息代码
	 * 
	 * @return 消息代号
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 获取消息内容
	 * 
	 * @return JSON格式的消息内容
	 */
	public JSONObject getData() {
		return data;
	}

}
