/*
 * Converts picture-viewing mode text to ViewPictureModeEnum and back; unlike the other option
 * enums, empty input is rejected instead of defaulted.
 */
package cn.ralvonex.option;

import android.text.TextUtils;

public enum ViewPictureModeEnum {
	SMALL("SMALL"), BIG("BIG"), AUTO("AUTO"), NONE("NONE"), WIFI("WIFI"), WIFIBIG(
			"WIFIBIG"), WIFISMALL("WIFISMALL"), MNET("MNET");

	private final String mode;

	private ViewPictureModeEnum(final String mode) {
		this.mode = mode;
	}

	/**
	 * Returns the uppercase text that fromMode matches exactly.
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Null or empty input throws IllegalArgumentException; any non-empty unknown text, such as
	 * lowercase "small", falls back to NONE.
	 */
	public static ViewPictureModeEnum fromMode(final String mode) {
		if (TextUtils.isEmpty(mode)) {
			throw new IllegalArgumentException();
		} else if (mode.equals(SMALL.mode)) {
			return SMALL;
		} else if (mode.equals(BIG.mode)) {
			return BIG;
		} else if (mode.equals(AUTO.mode)) {
			return AUTO;
		} else if (mode.equals(NONE.mode)) {
			return NONE;
		} else if (mode.equals(WIFI.mode)) {
			return WIFI;
		} else if (mode.equals(MNET.mode)) {
			return MNET;
		} else if (mode.equals(WIFIBIG.mode)) {
			return WIFIBIG;
		}else if (mode.equals(WIFISMALL.mode)) {
			return WIFISMALL;
		} else {
			return NONE;
		}
	}
}
