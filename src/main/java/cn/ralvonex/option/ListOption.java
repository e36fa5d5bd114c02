/*
 * List option that pairs display names in listEntries with stored values in valueEntries by
 * position. The option holds the stored value, and the lookup methods map it to its index or its
 * display name. Both arrays must be set before lookups, and listEntries must be at least as long
 * as any matched index.
 */
package cn.ralvonex.option;

public class ListOption extends Option {
	private String value;
	private String[] listEntries;
	private String[] valueEntries;

	public ListOption(String key, int helpSummaryId) {
		super(key, helpSummaryId);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setListEntries(String[] listEntries) {
		this.listEntries = listEntries;
	}

	public void setValueEntries(String[] valueEntries) {
		this.valueEntries = valueEntries;
	}

	public String getValue() {
		return value;
	}

	public String[] getListEntries() {
		return listEntries;
	}

	public String[] getValueEntries() {
		return valueEntries;
	}

	/**
	 * Returns null when the current value is not among valueEntries.
	 */
	public String getCurrectListName() {
		return getListNameFromValue(value);
	}

	public int getListNameIndex() {
		for (int i = 0; i < valueEntries.length; i++) {
			if (valueEntries[i].equals(value)) {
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

	/**
	 * The comparison calls equals on each entry, so a null argument matches nothing and yields
	 * null.
	 */
	public String getListNameFromValue(String value) {
		for (int i = 0; i < valueEntries.length; i++) {
			if (valueEntries[i].equals(value)) {
				return listEntries[i];
			}
		}
		return null;
	}
}
