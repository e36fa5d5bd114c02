/*
 * Entity holding the server's update time string and update count, filled from a JSON object by
 * parse.
 */
package cn.ralvonex.app.network;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateInfo extends Entity {

	private static final long	serialVersionUID	= -6406265276023558805L;

	public UpdateInfo(String time, int updateNum) {
		this.time = time;
		this.updateNum = updateNum;
	}

	public UpdateInfo() {
	}

	public UpdateInfo(JSONObject json) throws JSONException {
		parse(json);
	}

	private String	time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private int	updateNum;

	public int getUpdateNum() {
		return updateNum;
	}

	public void setUpdateNum(int updateNum) {
		this.updateNum = updateNum;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (json.has("time")) {
			time = json.getString("time");
		}
		if (json.has("updateNum")) {
			updateNum = json.getInt("updateNum");
		}
	}

	@Override
	public String toString() {
		return String.format("UpdateInfo:{time=%1$s,update=%2$d}", time,
				updateNum);
	}

	
}
