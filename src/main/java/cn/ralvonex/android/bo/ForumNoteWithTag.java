/*
 * Extends ForumNote with a tag, a pinned flag, a special flag, a publish time and a count, filled
 * after the base class has parsed the same JSON object. compareTo puts pinned notes ahead of the
 * rest and, among unpinned ones, larger counts first. readJson resets count to 0, so parsed
 * unpinned notes compare equal.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有Tag的大类
 *
 */
public class ForumNoteWithTag extends ForumNote {
	/**
	 * ForumNoteWithTag类型
	 */
	public static final EntityParser CREATOR = new ForumNoteWithTagCreator();
	private static final long serialVersionUID = -8956572632352530785L;
	/**
	 * tag
	 */
	private String tag;
	/**
	 * 是否置顶
	 */
	private boolean isTop;
	// 目前为0
	/**
	 * 数目
	 */
	private int count;
	/**
	 * 是否是专题
	 */
	private boolean isSpecial;
	/**
	 * 发布时间
	 */
	private String publishTime;

	/**
	 * 构造函数
	 */
	public ForumNoteWithTag() {
	}

	/**
	 * 构造函数
	 * 
	 * @param jsonObject
	 *            参数
	 * @throws JSONException
	 *             可能抛出的异常
	 */
	public ForumNoteWithTag(JSONObject jsonObject) throws JSONException {
		readJson(jsonObject);
	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		// Base fields are parsed first, so the subclass fields below come from the same object.
		super.readJson(jsonObject);
		// A missing tag stays null rather than becoming empty.
		tag = jsonObject.optString("tag", null);
		int topValue = jsonObject.optInt("isTop");
		// Only the integer 1 marks a note as pinned; a missing isTop or any other value gives
		// false.
		isTop = (topValue == 1);
		count = 0;
		// shortTitle and publishTime change their fields only when the key exists, so a missing
		// key keeps the current value (false or null on a new instance).
		if (jsonObject.has("shortTitle")) {
			int shortTitleValue = jsonObject.optInt("shortTitle");
			isSpecial = (shortTitleValue == 1);
		}
		if (jsonObject.has("publishTime")) {
			publishTime = jsonObject.optString("publishTime", "");
		}
	}

	public boolean isSpecial() {
		return isSpecial;
	}


	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	public boolean isTop() {
		return isTop;
	}
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	@Override
	public int compareTo(Object anotherInstance) {
		if (this == anotherInstance) {
			return 0;
		} else if (anotherInstance != null
				&& anotherInstance instanceof ForumNoteWithTag) {
			ForumNoteWithTag anotherBo = (ForumNoteWithTag) anotherInstance;
			// Pinned beats unpinned: pinned against unpinned returns -1, unpinned against pinned
			// returns 1, and two pinned notes return 0.
			if (this.isTop) {
				if (anotherBo.isTop) {
					return 0;
				} else {
					return -1;
				}
			} else {
				if (anotherBo.isTop) {
					return 1;
				} else {
					// Descending by count: this.count 3 against another count of 5 gives 2, so
					// this note sorts after the other.
					return anotherBo.count - this.count;
				}
			}
		} else {
			// A null or non-ForumNoteWithTag argument always returns -1, placing this instance
			// first.
			return -1;
		}
	}

	@Override
	public String toString() {
		if (_title != null) {

			StringBuilder builder = new StringBuilder();
			builder.append("ForumNoteWithTag [tag=").append(tag)
					.append(", isTop=").append(isTop).append(", count=")
					.append(count);
			// _title is the inherited title field. Only its first five characters are shown, so a
			// twelve-character title appears as its first five.
			if (_title.length() > 5) {

				builder.append("title").append(_title.substring(0, 5));
			} else {
				builder.append("title").append(_title);
			}
			builder.append(", publishTime =").append(publishTime);
				builder.append("]");
			return builder.toString();
		} else {
			return "ForumNoteWithTag [tag=" + tag + ", isTop=" + isTop + ", count=" + count
					+ ", publishTime =" + publishTime + "]";
		}
	}

}
