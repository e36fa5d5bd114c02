/*
 * Converts stored screen-orientation text to ScreenOrientationModeEnum and back, with AUTO as the
 * fallback for null, empty or unrecognized input.
 */
package cn.ralvonex.option;

import android.text.TextUtils;

public enum ScreenOrientationModeEnum {
	AUTO("auto"), PORTRAIT("portrait"), LANDSCAPE("landscape");

	private final String mode;

	private ScreenOrientationModeEnum(final String mode) {
		this.mode = mode;
	}

	/** The stored text of the mode; fromMode reads it back. */
	public String getMode() {
		return mode;
	}

	/**
	 * Only an exact lowercase match counts, so "Portrait" returns AUTO rather than PORTRAIT.
	 */
	public static ScreenOrientationModeEnum fromMode(final String mode) {
		if (TextUtils.isEmpty(mode)) {
			return AUTO;
		} else if (mode.equals(AUTO.mode)) {
			return AUTO;
		} else if (mode.equals(PORTRAIT.mode)) {
			return PORTRAIT;
		} else if (mode.equals(LANDSCAPE.mode)) {
			return LANDSCAPE;
		} else {
			return AUTO;
		}
	}
}
