/*
 * One settings row whose name, key and two icon resource ids (normal and night) are fixed at
 * construction. Its size label is the one value setSize can change afterwards.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;

public class SettingSwitchItem extends Entity {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String key;
	private String size;
	private final int normalIconRes;
	private final int nightIconRes;

	public SettingSwitchItem(String name, String key, String size,
			int normalIconRes, int nightIconRes) {
		this.name = name;
		this.key = key;
		this.size = size;
		this.normalIconRes = normalIconRes;
		this.nightIconRes = nightIconRes;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getSize() {
		return size;
	}

	/**
	 * The only mutator, so name, key and icons stay as the constructor set them.
	 */
	public void setSize(String size) {
		this.size = size;
	}
}
