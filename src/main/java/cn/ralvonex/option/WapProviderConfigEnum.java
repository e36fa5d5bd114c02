/*
 * Converts stored connection-provider text to WapProviderConfigEnum and back, ignoring letter
 * case, with NONE for null, empty or unknown text.
 */
package cn.ralvonex.option;

import android.text.TextUtils;

/**
 * wap连接方式
 */
public enum WapProviderConfigEnum {
	NONE("NONE"), CMWAP("CMWAP"), UNIWAP("UNIWAP"), CTWAP("CTWAP"), DRIECT(
			"DRIECT");

	private final String mode;

	private WapProviderConfigEnum(final String mode) {
		this.mode = mode;
	}

	/** The stored text of the mode; fromMode reads it back. */
	public String getMode() {
		return mode;
	}

	/**
	 * Uses equalsIgnoreCase, so "cmwap" and "CmWap" both give CMWAP, and an unlisted value such as
	 * "CTWAP1" gives NONE.
	 */
	public static WapProviderConfigEnum fromMode(final String mode) {
		if (TextUtils.isEmpty(mode) || mode.equalsIgnoreCase(NONE.mode)) {
			return NONE;
		} else if (mode.equalsIgnoreCase(CMWAP.mode)) {
			return CMWAP;
		} else if (mode.equalsIgnoreCase(UNIWAP.mode)) {
			return UNIWAP;
		} else if (mode.equalsIgnoreCase(CTWAP.mode)) {
			return CTWAP;
		} else if (mode.equalsIgnoreCase(DRIECT.mode)) {
			return DRIECT;
		} else {
			return NONE;
		}
	}
}
