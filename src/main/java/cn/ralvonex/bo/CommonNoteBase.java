/*
 * Shared base for note-like entities. It holds title, summary, author and read state, and reads or
 * writes them as JSON. readJson stores the received title in both _title and _originTitle, so
 * setTitle can change the shown title while getOriginTitle still returns the JSON value. writeJson
 * writes only title, authorId and author, and skips an empty title or author.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonNoteBase extends Entity implements JsonSerializable {
	protected String _title;
	protected String _summary;
	protected int _authorId;
	protected String _author;
	/**
	 * Only setReaded changes this flag. Neither JSON method reads or writes it.
	 */
	private boolean readed;
	private String _originTitle;
	protected String source; // 文章来源

	public void setTitle(String title) {
		_title = title;
	}

	public void setSummary(String summary) {
		_summary = summary;
	}

	public void setAuthorId(int authorId) {
		_authorId = authorId;
	}

	public void setAuthor(String author) {
		_author = author;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean hasVisit) {
		readed = hasVisit;
	}

	public String getTitle() {
		return _title;
	}

	public String getSummary() {
		return _summary;
	}

	public int getAuthorId() {
		return _authorId;
	}

	public String getAuthor() {
		return _author;
	}

	@Override
	public void readJson(JSONObject json) throws JSONException {
		_originTitle = json.has("title")
				&& json.isNull("title") == false ? json.getString("title")
				: null;
		_title = _originTitle;
		_summary = json.has("summary")
				&& json.isNull("summary") == false ? json.getString("summary")
				: null;

		// authorId is read as a string and then parsed. A missing or null key leaves _authorId
		// unchanged, which is 0 on a new object. A non-numeric value throws NumberFormatException.
		String strAuthorId = json.has("authorId")
				&& json.isNull("authorId") == false ? json
				.getString("authorId") : "";
		if (strAuthorId.length() > 0)
			_authorId = Integer.parseInt(strAuthorId);
		_author = json.has("author")
			&& json.isNull("author") == false ? json.getString("author")
			: null;
	}

	@Override
	public void writeJson(JSONObject json) throws JSONException {
		if (!TextUtils.isEmpty(_title)) {
			json.put("title", _title);
		}
		// authorId is always written, even when it is 0.
		json.put("authorId", _authorId);
		if (!TextUtils.isEmpty(_author)) {
			json.put("author", _author);
		}
	}

	public String getSource() {
		return source;
	}

	public void setSource(String articleSource) {
		this.source = articleSource;
	}

	public String getOriginTitle() {
		return _originTitle;
	}

}
