/*
 * Boolean option that keeps a checked state next to the key and help summary id passed to Option.
 */
package cn.ralvonex.option;

public class CheckOption extends Option {
	private boolean value;

	public CheckOption(String key, int helpSummaryId) {
		super(key, helpSummaryId);
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}
}
