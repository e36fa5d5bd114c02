/*
 * A general holder that fixes an integer code, a payload object and an enabled flag at
 * construction, and offers mutable state, tag and extra slots. Each shorter constructor delegates
 * to the three-argument one, filling in code 0, payload null or enabled false for whatever it
 * leaves out.
 */
package cn.ralvonex.android.bo;

public class ValueHolder {
	private final Object payload;
	private final int code;
	private final boolean enabled;
	/**
	 * Starts at 0 and, unlike code, can be changed through setState.
	 */
	private int state;
	private Object tag;
	private Object extra;

	public ValueHolder(int code) {
		this(code, null, false);
	}

	public ValueHolder(int code, Object payload) {
		this(code, payload, false);
	}

	public ValueHolder(Object payload, boolean enabled) {
		this(0, payload, enabled);
	}

	/**
	 * All other constructors end here, so these three fields are set exactly once.
	 */
	public ValueHolder(int code, Object payload, boolean enabled) {
		this.code = code;
		this.payload = payload;
		this.enabled = enabled;
	}

	public int getCode() {
		return code;
	}

	public Object getPayload() {
		return payload;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

}
