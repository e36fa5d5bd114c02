/*
 * Font option whose value should be one of valueEntries, with index methods converting between the
 * value and its position in that array. valueEntries must be set before either index method is
 * called.
 */
package cn.ralvonex.option;

public class FontListOption extends Option {

	private String value;
	private String[] valueEntries;

	public FontListOption(String key, int helpSummaryId) {
		super(key, helpSummaryId);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueEntries(String[] valueEntries) {
		this.valueEntries = valueEntries;
	}

	public String getValue() {
		return value;
	}

	public String[] getValueEntries() {
		return valueEntries;
	}

	/**
	 * Returns -1 when the value is null or not in valueEntries.
	 */
	public int getListNameIndex() {
		for (int i = 0; i < valueEntries.length; i++) {
			if (valueEntries[i].equals(this.value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An index outside valueEntries throws ArrayIndexOutOfBoundsException.
	 */
	public void setListNameIndex(int index) {
		this.value = valueEntries[index];
	}
}
