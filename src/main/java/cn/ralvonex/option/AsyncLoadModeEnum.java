/*
 * Maps stored async-load setting text to an enum constant and back through getMode and fromMode,
 * with AUTO as the fallback.
 */
package cn.ralvonex.option;

import android.text.TextUtils;

public enum AsyncLoadModeEnum {
	AUTO("AUTO"), ALLOW("ALLOW"), CLOSE("CLOSE");

	private final String mode;

	private AsyncLoadModeEnum(final String mode) {
		this.mode = mode;
	}

	/** The stored text of the mode; fromMode reads it back. */
	public String getMode() {
		return mode;
	}

	/**
	 * Matching is exact and case-sensitive: null, empty or lowercase "allow" all yield AUTO, while
	 * "ALLOW" yields ALLOW.
	 */
	public static AsyncLoadModeEnum fromMode(final String mode) {
		if (TextUtils.isEmpty(mode)) {
			return AUTO;
		} else if (mode.equals(ALLOW.mode)) {
			return ALLOW;
		} else if (mode.equals(AUTO.mode)) {
			return AUTO;
		} else if (mode.equals(CLOSE.mode)) {
			return CLOSE;
		} else {
			return AUTO;
		}
	}
}
