package cn.ralvonex.option;

/**
 * One row of the options screen: its key, its kind (0 group title, 1 plain action, 2 check,
 * 3 list, 4 font size, as the subclasses pass it), and the title and summary it shows.
 */
public class Option {
	private final String key;
	private final int type;
	private String title;
	private String summary;

	public Option(String key, int type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
