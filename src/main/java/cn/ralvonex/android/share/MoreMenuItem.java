/*
 * Immutable menu entry holding a display name, a key and three icon resource ids for the normal,
 * night and pressed looks. The getters expose every field except the night icon.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.bo.Entity;

public class MoreMenuItem extends Entity {

	private final String name;
	private final String key;
	/**
	 * These are Android resource ids, such as R.drawable values, not images.
	 */
	private final int normalIconRes;
	private final int nightIconRes;
	private final int pressedIconRes;

	public MoreMenuItem(String name, String key, int normalIconRes,
			int nightIconRes, int pressedIconRes) {
		this.name = name;
		this.key = key;
		this.normalIconRes = normalIconRes;
		this.nightIconRes = nightIconRes;
		this.pressedIconRes = pressedIconRes;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public int getNormalIconRes() {
		return normalIconRes;
	}
	
	public int getPressedIconRes() {
		return pressedIconRes;
	}

}
