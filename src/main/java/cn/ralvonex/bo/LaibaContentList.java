/*
 * Holds one group article together with a list of NoteContent entries, read from and written to
 * JSON. readJson, run by the JSON constructor, fills the header fields and builds the entries.
 * writeJson writes the header back and serializes each entry with NoteContent.writeJson.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LaibaContentList extends Entity implements JsonSerializable {

	private static final long serialVersionUID = 4L;

	private int groupId;
	private String groupName;
	private String groupUrl;
	private String articleUrl;
	private int pageSize;
	private int pageIndex;
	private int pageCount;
	private String _id;
	private String _title;
	private int _clickcount;
	private int _authorId;
	private String _author;
	private int _replycount;
	private String replyTime;
	private String composeTime;

	private List<Entity> list;

	public static final EntityParser parser = new LaibaContentListParser();

	public LaibaContentList() {
		super();
	}

	public LaibaContentList(final JSONObject json) throws JSONException {
		super();
		readJson(json);
	}

	/**
	 * title, replyTime, createTime and authorId are optional. clickCount, articleId, articleUrl,
	 * groupUrl, replyCount and groupId are required, and getInt or getString throws JSONException
	 * when one is missing. A missing or null groupName becomes an empty string, while a missing or
	 * null author leaves _author unchanged.
	 */
	@Override
	public void readJson(final JSONObject json) throws JSONException {
		_title = json.has("title") ? json.getString("title") : "";
		replyTime = json.has("replyTime") ? json.getString("replyTime") : "";
		composeTime = json.has("createTime") ? json.getString("createTime")
				: "";
		_clickcount = json.getInt("clickCount");
		_id = json.getString("articleId");
		articleUrl = json.getString("articleUrl");
		groupName = json.isNull("groupName") ? "" : json.getString("groupName");
		groupUrl = json.getString("groupUrl");
		_replycount = json.getInt("replyCount");
		groupId = json.getInt("groupId");
		_authorId = json.has("authorId") ? json.getInt("authorId") : 0;
		if (!json.isNull("author")) {
			_author = json.getString("author");
		}

		list = null;
		if (json.has("list") && !json.isNull("list")) {
			final JSONArray jsonArrayChild = json.getJSONArray("list");
			if (jsonArrayChild != null) {
				list = new ArrayList<Entity>();
				for (int i = 0; i < jsonArrayChild.length(); i++) {
					final JSONObject jsonChild = jsonArrayChild
							.getJSONObject(i);
					final NoteContent entity = new NoteContent(jsonChild);
					// Step numbers continue across pages as (pageIndex - 1) * pageSize + i, so on
					// page 3 with 20 per page the fifth entry gets 44. readJson does not set
					// pageIndex or pageSize, so on a new instance both are 0 and the number is
					// just i.
					entity.setStepNumber(((pageIndex - 1) * pageSize) + i);
					list.add(entity);
				}
			}
		}
	}

	@Override
	public void writeJson(final JSONObject json) throws JSONException {

		json.put("pageCount", pageCount);
		json.put("groupName", groupName);
		json.put("groupUrl", groupUrl);
		json.put("articleUrl", articleUrl);
		json.put("title", _title);
		json.put("articleId", _id);
		json.put("replyTime", replyTime);
		json.put("createTime", composeTime);
		json.put("clickCount", _clickcount);
		json.put("authorId", _authorId);
		json.put("groupId", groupId);
		json.put("replyCount", _replycount);
		json.put("pageIndex", pageIndex);

		if (!TextUtils.isEmpty(_author)) {
			json.put("author", _author);
		}
		// A null or empty list writes no 'list' key, which readJson reads back as null.
		if (list != null && list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonChild;
			NoteContent noteContent;
			
			for (int i=0; i < list.size(); i++) {
				jsonChild = new JSONObject();
				noteContent = (NoteContent) list.get(i);
				noteContent.writeJson(jsonChild);
				jsonArray.put(i, jsonChild);
			}

			json.put("list", jsonArray);
		}
	}
}
