/*
 * Holds one page of a forum thread: the thread's header data, the page's replies as NoteContent
 * entries, and an optional NoteContentListExtend. readJson fills every field from a JSON object.
 * writeJson writes the fields back under the same keys and adds originTitle, so a later read keeps
 * the stored title instead of filtering it again. parseNoteListJson is a lighter reader that
 * leaves ad and the reply list alone and also accepts noteId. The page number must be known before
 * replies are built, because each NoteContent is constructed with it, so the private constructor
 * and NoteContentListCreator set it first and then parse.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.HtmlUtils;
import cn.ralvonex.util.JsonBeans;

/**
 * 论坛页面的响应消息<br>
 * <b>功能：</b>论坛页面的响应<br>
 */
public final class NoteContentList extends Entity implements JsonSerializable {
	private static final long serialVersionUID = 4L;

	public static final EntityParser CREATOR = new NoteContentListParser();

	/**
	 * Display title; when the JSON has no originTitle key, it is the raw title passed through
	 * HtmlUtils.filterHtml.
	 */
	private String _title;

	/**
	 * Title exactly as received, so writeJson can store it next to the filtered one.
	 */
	private String _originTitle;

	private String composeTime;

	private String replyTime;

	private int pageCount;

	private int _replycount;

	private int _clickcount;

	private int upCount;

	private String categoryId;

	private String categoryName;

	/**
	 * Page this object holds; it is also handed to every NoteContent built in readJson.
	 */
	private int pageIndex;

	private int media;

	private String grade;

	private int _id;

	private int _authorId;

	private String _author;

	private String smallPictureUrlBase;

	private String middlePictureUrlBase;

	private String ad;

	private String itemType;

	private String authorReplyTime;

	private int authorReplyCount;

	private int authorImageCount;

	private String url;

	private String mobileUrl;

	private String videoUrl;

	private boolean allowReply;

	/**
	 * Null until a JSON list is read, and reset to null when readJson finds none; writeJson and
	 * recycleContents cast each element, so every element must be a NoteContent.
	 */
	private List<Entity> list = null; // 内容列表

	/**
	 * Assigned only when a parsed JSON carries an extend object; getExtra exposes it as JSON text.
	 */
	private NoteContentListExtend extend;

	public NoteContentList() {
	}

	/**
	 * Assigns pageIndex directly, without the clamp in setPageIndex, before readJson runs so the
	 * replies built there use it; a pageIndex key in the JSON then overrides it.
	 */
	private NoteContentList(int pageIndex, JSONObject jsonObject) throws JSONException {
		this.pageIndex = pageIndex;
		readJson(jsonObject);
	}

	NoteContentList(JSONObject jsonObject) throws JSONException {
		readJson(jsonObject);
	}

	/**
	 * Builds the list of one requested page, so its replies get their floors on that page.
	 */
	public static final class NoteContentListCreator implements JsonCreator.EntityJsonCreator {

		private final int pageIndex;

		public NoteContentListCreator(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		public Entity createFromJSONObject(JSONObject json) throws JSONException {
			return new NoteContentList(pageIndex, json);
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Values below 1 become 1, so 0 or -3 give 1; readJson and parseNoteListJson both set the page
	 * through here.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex < 1 ? 1 : pageIndex;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @return the authorImageCount
	 */
	public int getAuthorImageCount() {
		return authorImageCount;
	}

	/**
	 * @return the mobileUrl
	 */
	public String getMobileUrl() {
		return mobileUrl;
	}

	/**
	 * @return the middlePictureUrlBase
	 */
	public String getMiddlePictureUrlBase() {
		return middlePictureUrlBase;
	}

	/**
	 * @return the smallPictureUrlBase
	 */
	public String getSmallPictureUrlBase() {
		return smallPictureUrlBase;
	}

	/**
	 * @return the authorReplyTime
	 */
	public String getAuthorReplyTime() {
		return authorReplyTime;
	}

	/**
	 * @return the authorReplyCount
	 */
	public int getAuthorReplyCount() {
		return authorReplyCount;
	}

	public boolean isAllowReply() {
		return allowReply;
	}

	public String getUrl() {
		return url;
	}

	public int getMedia() {
		return media;
	}

	public String getGrade() {
		return grade;
	}

	public String getTitle() {
		return _title;
	}

	public int getId() {
		return _id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getAuthor() {
		return _author;
	}

	public int getAuthorId() {
		return _authorId;
	}

	public List<Entity> getList() {
		return list;
	}

	public void setList(List<Entity> list) {
		this.list = list;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getUpCount() {
		return upCount;
	}

	public String getComposeTime() {
		return composeTime;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getAd() {
		return ad;
	}

	public String getItemType() {
		return itemType;
	}

	public int getReplyCount() {
		return _replycount;
	}

	public int getClickCount() {
		return _clickcount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * 扩展数据 as JSON text; null when the page had none.
	 */
	public String getExtra() {
		if (extend == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			extend.writeToJson(json);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	public String getOriginTitle() {
		return _originTitle;
	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		// A JSON written by writeJson carries originTitle, so its title is taken as already
		// filtered; a JSON with only title keeps that raw text as the origin and filters it for
		// display. Missing keys fall back to the defaults passed to JsonBeans.
		if (jsonObject.has("originTitle")) {
			_originTitle = JsonBeans.optString(jsonObject, "originTitle", "");
			_title = JsonBeans.optString(jsonObject, "title", "");
		} else {
			_originTitle = JsonBeans.optString(jsonObject, "title", "");
			_title = HtmlUtils.filterHtml(_originTitle);
		}
		composeTime = JsonBeans.optString(jsonObject, "composeTime", "");
		replyTime = JsonBeans.optString(jsonObject, "replyTime", "");
		ad = JsonBeans.optString(jsonObject, "ad", "");
		pageCount = JsonBeans.optInt(jsonObject, "pageCount", 0);
		_clickcount = JsonBeans.optInt(jsonObject, "clickCount", 0);
		upCount = JsonBeans.optInt(jsonObject, "upCount", 0);
		_id = JsonBeans.optInt(jsonObject, "id", 0);
		_replycount = JsonBeans.optInt(jsonObject, "replyCount", 0);
		// Category id and name default to null rather than empty text, unlike the other strings.
		categoryId = JsonBeans.optString(jsonObject, "categoryId", (String) null);
		categoryName = JsonBeans.optString(jsonObject, "categoryName", (String) null);
		_authorId = JsonBeans.optInt(jsonObject, "authorId", 0);
		_author = JsonBeans.optString(jsonObject, "author", "");
		// pageIndex is replaced only when the key exists, and otherwise keeps the constructor's
		// value; it must be settled here, before the list below is built.
		if (jsonObject.has("pageIndex")) {
			setPageIndex(JsonBeans.optInt(jsonObject, "pageIndex", 1));
		}
		authorReplyTime = JsonBeans.optString(jsonObject, "authorReplyTime", "");
		authorReplyCount = JsonBeans.optInt(jsonObject, "authorReplyCount", 0);
		authorImageCount = JsonBeans.optInt(jsonObject, "authorImageCount", 0);
		// Replies count as allowed unless the JSON says otherwise.
		allowReply = JsonBeans.optBoolean(jsonObject, "allowReply", true);
		url = JsonBeans.optString(jsonObject, "url", "");
		mobileUrl = JsonBeans.optString(jsonObject, "mobileUrl", "");
		media = JsonBeans.optInt(jsonObject, "media", 0);
		grade = JsonBeans.optString(jsonObject, "grade", "");
		itemType = JsonBeans.optString(jsonObject, "itemType", "");
		smallPictureUrlBase = JsonBeans.optString(jsonObject, "smallPic", "");
		middlePictureUrlBase = JsonBeans.optString(jsonObject, "mobilePic", "");
		// Cleared first so that a re-read without videoUrl drops the old link; only the entry
		// under key "1" of the videoUrl object is kept.
		videoUrl = null;
		if (jsonObject.has("videoUrl")) {
			// 视频贴
			JSONObject videoUrlJsonObject = jsonObject.getJSONObject("videoUrl");
			if (videoUrlJsonObject.has("1")) {
				videoUrl = videoUrlJsonObject.getString("1");
			}
		}
		list = null;
		// A missing list or a JSON null list leaves list null; an empty array gives an empty list.
		if (jsonObject.has("list") && !jsonObject.isNull("list")) {
			JSONArray array = jsonObject.getJSONArray("list");
			if (array != null) {
				list = new ArrayList<Entity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					// Each reply is parsed with this page's pageIndex.
					NoteContent item = new NoteContent(pageIndex, o);
					list.add(item);
				}
			}
		}

		if (jsonObject.has("extend")) {
			extend = new NoteContentListExtend(jsonObject.getJSONObject("extend"));
		}
	}

	@Override
	public void writeJson(JSONObject jsonObject) throws JSONException {
		// Keys mirror readJson so the output can be read back; pageIndex is written as stored.
		jsonObject.put("pageCount", pageCount);
		jsonObject.put("title", _title);
		jsonObject.put("originTitle", _originTitle);
		jsonObject.put("id", _id);
		jsonObject.put("replyTime", replyTime);
		jsonObject.put("composeTime", composeTime);
		jsonObject.put("ad", ad);
		jsonObject.put("clickCount", _clickcount);
		jsonObject.put("authorId", _authorId);
		jsonObject.put("categoryId", categoryId);
		jsonObject.put("categoryName", categoryName);
		jsonObject.put("replyCount", _replycount);
		jsonObject.put("pageIndex", pageIndex);
		jsonObject.put("authorReplyTime", authorReplyTime);
		jsonObject.put("authorReplyCount", authorReplyCount);
		jsonObject.put("authorImageCount", authorImageCount);
		jsonObject.put("allowReply", allowReply);
		jsonObject.put("media", media);
		jsonObject.put("grade", grade);
		jsonObject.put("itemType", itemType);
		jsonObject.put("url", url);
		jsonObject.put("mobileUrl", mobileUrl);
		jsonObject.put("smallPic", smallPictureUrlBase);
		jsonObject.put("mobilePic", middlePictureUrlBase);
		jsonObject.put("upCount", upCount);
		// Rebuilt as an object with the link under "1", the shape readJson expects.
		if (videoUrl != null) {
			JSONObject videoUrlJsonObject = new JSONObject();
			videoUrlJsonObject.put("1", videoUrl);
			jsonObject.put("videoUrl", videoUrlJsonObject);
		}
		// An empty author is omitted, and readJson then restores it as empty text.
		if (!TextUtils.isEmpty(_author)) {
			jsonObject.put("author", _author);
		}
		// An empty list is not written, so after a round trip it reads back as null.
		if (list != null && list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject itemJsonObj = new JSONObject();
				// The cast requires each element to be a NoteContent; anything else throws
				// ClassCastException.
				NoteContent item = (NoteContent) list.get(i);
				item.writeJson(itemJsonObj);
				jsonArray.put(i, itemJsonObj);
			}
			jsonObject.put("list", jsonArray);
		}

		if (extend != null) {
			JSONObject extendJsonObj = new JSONObject();
			extend.writeToJson(extendJsonObj);
			jsonObject.put("extend", extendJsonObj);
		}
	}

	/**
	 * 方法描述： 解析贴子数据，不解析 ad 和 list
	 * 
	 * @param jsonObject
	 */
	public void parseNoteListJson(JSONObject jsonObject) throws JSONException {
		// Unlike readJson there is no originTitle branch, so the title is always filtered again;
		// ad and list keep their current values.
		_originTitle = JsonBeans.optString(jsonObject, "title", "");
		_title = HtmlUtils.filterHtml(_originTitle);
		composeTime = JsonBeans.optString(jsonObject, "composeTime", "");
		replyTime = JsonBeans.optString(jsonObject, "replyTime", "");
		pageCount = JsonBeans.optInt(jsonObject, "pageCount", 0);
		_clickcount = JsonBeans.optInt(jsonObject, "clickCount", 0);
		upCount = JsonBeans.optInt(jsonObject, "upCount", 0);
		// noteId, when present, takes precedence over id.
		if (jsonObject.has("noteId")) {
			_id = JsonBeans.optInt(jsonObject, "noteId", 0);
		} else {
			_id = JsonBeans.optInt(jsonObject, "id", 0);
		}
		_replycount = JsonBeans.optInt(jsonObject, "replyCount", 0);
		categoryId = JsonBeans.optString(jsonObject, "categoryId", (String) null);
		categoryName = JsonBeans.optString(jsonObject, "categoryName", (String) null);
		_authorId = JsonBeans.optInt(jsonObject, "authorId", 0);
		_author = JsonBeans.optString(jsonObject, "author", "");
		if (jsonObject.has("pageIndex")) {
			setPageIndex(JsonBeans.optInt(jsonObject, "pageIndex", 1));
		}
		authorReplyTime = JsonBeans.optString(jsonObject, "authorReplyTime", "");
		authorReplyCount = JsonBeans.optInt(jsonObject, "authorReplyCount", 0);
		authorImageCount = JsonBeans.optInt(jsonObject, "authorImageCount", 0);
		allowReply = JsonBeans.optBoolean(jsonObject, "allowReply", true);
		url = JsonBeans.optString(jsonObject, "url", "");
		mobileUrl = JsonBeans.optString(jsonObject, "mobileUrl", "");
		media = JsonBeans.optInt(jsonObject, "media", 0);
		grade = JsonBeans.optString(jsonObject, "grade", "");
		itemType = JsonBeans.optString(jsonObject, "itemType", "");
		smallPictureUrlBase = JsonBeans.optString(jsonObject, "smallPic", "");
		middlePictureUrlBase = JsonBeans.optString(jsonObject, "mobilePic", "");
		videoUrl = null;
		if (jsonObject.has("videoUrl")) {
			// 视频贴
			JSONObject videoUrlJsonObject = jsonObject.getJSONObject("videoUrl");
			if (videoUrlJsonObject.has("1")) {
				videoUrl = videoUrlJsonObject.getString("1");
			}
		}

		// extend is replaced only when the value is a JSON object; a JSON null or another type
		// leaves the current one.
		if (jsonObject.has("extend")) {
			Object extendJsonObj = jsonObject.get("extend");
			if (extendJsonObj != null && extendJsonObj instanceof JSONObject) {
				extend = new NoteContentListExtend((JSONObject) extendJsonObj);
			}
		}
	}

	/**
	 * Calls recycle on each reply; it does nothing for a null or empty list, and each element must
	 * be a NoteContent.
	 */
	public void recycleContents() {
		if (list != null && list.size() > 0) {
			for (int index = 0; index < list.size(); index++) {
				((NoteContent) list.get(index)).recycle();
			}
		}
	}
}
