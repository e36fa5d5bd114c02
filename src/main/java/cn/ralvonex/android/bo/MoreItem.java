/*
 * A menu entry whose key, display name and drawable resource id are fixed at construction. Getters
 * expose them, and getText returns the text field.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;

public class MoreItem extends Entity {
	private final String key;
	private final String name;
	private final int drawableResId;
	private String text;

	public MoreItem(String key, String name, int drawableResId) {
		this.key = key;
		this.name = name;
		this.drawableResId = drawableResId;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public int getDrawableResId() {
		return drawableResId;
	}

	public String getText() {
		return text;
	}
}
