/*
 * Converts night-mode setting text to NightModeEnum and back; fromMode falls back to DAY rather
 * than AUTO.
 */
package cn.ralvonex.option;

import android.text.TextUtils;

public enum NightModeEnum {
	AUTO("auto"), DAY("day"), NIGHT("night");

	private final String mode;

	private NightModeEnum(final String mode) {
		this.mode = mode;
	}

	/** The stored text of the mode; fromMode reads it back. */
	public String getMode() {
		return mode;
	}

	/**
	 * Case-sensitive: "night" gives NIGHT, but null, empty or "Night" gives DAY.
	 */
	public static NightModeEnum fromMode(final String mode) {
		if (TextUtils.isEmpty(mode)) {
			return DAY;
		} else if (mode.equals(AUTO.mode)) {
			return AUTO;
		} else if (mode.equals(DAY.mode)) {
			return DAY;
		} else if (mode.equals(NIGHT.mode)) {
			return NIGHT;
		} else {
			return DAY;
		}
	}
}
