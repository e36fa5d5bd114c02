/*
 * Parses a paged JSON response into three next-page cursors plus a list of entries taken from its
 * "rows" array. ENTITY_CREATOR fills the list with UserArticle items through parse.
 * REPLY_LIST_CREATOR fills it with UserArticleReply items through parseReply. Apart from that
 * element type the two paths are identical. Callers must check getList for null, because it stays
 * null when "rows" is missing or JSON null.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的分类而发布的文章信息列表（3个大类，发现，城市,科技），用户发布的文章的列表
 *
 */
public final class UserArticleList extends Entity {

	private static final long serialVersionUID = 1L;

	public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject json)
				throws JSONException {
			return new UserArticleList(json);
		}

	};

	private UserArticleList(JSONObject json) throws JSONException {
		parse(json);
	}

	/**
	 * Paging cursors; -1 when the response has no such key.
	 */
	private int publicNextId;
	private int techNextId;

	private int cityNextId;
	/**
	 * null when "rows" is absent or JSON null, an empty list when "rows" is an empty array.
	 */
	private List<Entity> list;

	public int getPublicNextId() {
		return publicNextId;
	}

	public void setPublicNextId(int publicNextId) {
		this.publicNextId = publicNextId;
	}

	public int getTechNextId() {
		return techNextId;
	}

	public void setTechNextId(int techNextId) {
		this.techNextId = techNextId;
	}

	public int getCityNextId() {
		return cityNextId;
	}

	public void setCityNextId(int cityNextId) {
		this.cityNextId = cityNextId;
	}

	public List<Entity> getList() {
		return list;
	}

	public void setList(List<Entity> list) {
		this.list = list;
	}

	public UserArticleList() {
	}

	private void parse(JSONObject json) throws JSONException {
		publicNextId = JSONUtil.getInt(json, "public_next_id", -1);
		techNextId = JSONUtil.getInt(json, "tech_next_id", -1);
		cityNextId = JSONUtil.getInt(json, "city_next_id", -1);
		JSONArray array;
		// Set to null first, so the early returns below leave the list null rather than empty.
		list = null;
		if (!json.has("rows") || json.isNull("rows")) {
			return;
		}
		// org.json throws JSONException here if "rows" is present but not an array, which aborts
		// the whole parse.
		array = json.getJSONArray("rows");
		if (null == array) {
			return;
		}
		list = new ArrayList<Entity>();
		UserArticle note;
		JSONObject jsonNote;
		// Each row must be a JSON object; getJSONObject throws otherwise, so one bad row fails the
		// whole list.
		for (int i = 0; i < array.length(); i++) {
			jsonNote = array.getJSONObject(i);
			// The cast holds because UserArticle.ENTITY_CREATOR always constructs a UserArticle.
			note = (UserArticle) UserArticle.ENTITY_CREATOR
					.createFromJSONObject(jsonNote);
			list.add(note);
		}
	}

	/**
	 * Alternative factory for the same response shape, building the list entries as
	 * UserArticleReply instead of UserArticle.
	 */
	public static final JsonCreator.EntityJsonCreator REPLY_LIST_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject json)
				throws JSONException {
			UserArticleList articleList = new UserArticleList();
			articleList.parseReply(json);
			return articleList;
		}
	};

	// 解析回复列表，列表项为UserArticleReply
	private void parseReply(JSONObject json) throws JSONException {
		// Cursor handling matches parse, with -1 when a key is missing.
		publicNextId = JSONUtil.getInt(json, "public_next_id", -1);
		techNextId = JSONUtil.getInt(json, "tech_next_id", -1);
		cityNextId = JSONUtil.getInt(json, "city_next_id", -1);
		JSONArray array;
		list = null;
		if (!json.has("rows") || json.isNull("rows")) {
			return;
		}
		array = json.getJSONArray("rows");
		if (null == array) {
			return;
		}
		list = new ArrayList<Entity>();
		UserArticleReply note;
		JSONObject jsonNote;
		for (int i = 0; i < array.length(); i++) {
			jsonNote = array.getJSONObject(i);
			// The cast holds because this creator always constructs a UserArticleReply, which also
			// keeps the UserArticle identity rules.
			note = (UserArticleReply) UserArticleReply.ENTITY_CREATOR
					.createFromJSONObject(jsonNote);
			list.add(note);
		}
	}
}
