/*
 * Converts stored text-style names to TextStyleModeEnum and back; fromMode returns Default for
 * null, empty or unknown text.
 */
package cn.ralvonex.option;

import android.text.TextUtils;

public enum TextStyleModeEnum {
	Aril("aril"), FangZheng("fangzheng"), Holly("holly"), Microsoft(
			"microsoft"), Default("default");

	private final String mode;

	private TextStyleModeEnum(final String mode) {
		this.mode = mode;
	}

	/** The stored text of the mode; fromMode reads it back. */
	public String getMode() {
		return mode;
	}

	/**
	 * Default has no branch of its own: "default" reaches the final else and still maps to
	 * Default, as does "Aril" with a capital letter.
	 */
	public static TextStyleModeEnum fromMode(final String mode) {
		if (TextUtils.isEmpty(mode)) {
			return Default;
		} else if (mode.equals(Aril.mode)) {
			return Aril;
		} else if (mode.equals(FangZheng.mode)) {
			return FangZheng;
		} else if (mode.equals(Holly.mode)) {
			return Holly;
		} else if (mode.equals(Microsoft.mode)) {
			return Microsoft;
		} else {
			return Default;
		}
	}
}
