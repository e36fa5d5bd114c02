/*
 * Carries the header of one page of a note: title, author, counters, paging, and picture and video
 * addresses. It is filled from a JSON object by readJson, from a NoteContentList by
 * fromContentList, or through its setters, and writeJson turns it back into JSON. It keeps two
 * titles, the original text and a display form. readJson derives the display form with
 * HtmlUtils.filterHtml when the JSON carries no 'originTitle'. writeJson stores both titles, so a
 * written object reads back without being filtered again.
 */
package cn.ralvonex.bo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;
import cn.ralvonex.util.HtmlUtils;

/**
 * 版块某页帖子列表的数据接口, 获取版块某页条数据得到此BO
 */
public final class ForumNotePageList extends Entity implements JsonSerializable {

	private static final long serialVersionUID = 4L;

	private String _categoryId;
	private int _noteId;
	private String _title;
	private String _originTitle;
	private int _authorId;
	private String _author;
	private int pageCount;
	private int pageIndex;
	private int pageSize;
	private int pageRecordCount;
	private int _replycount;
	private int _clickcount;
	private String composeTime;
	private String replyTime;
	private String url;
	private String mobileUrl;
	private int media;
	private String grade;
	private String itemType;
	/**
	 * Read from and written to the 'smallPic' key.
	 */
	private String smallPictureUrlBase;
	/**
	 * Read from and written to the 'mobilePic' key, although its getter and setter call it the
	 * middle picture URL.
	 */
	private String middlePictureUrlBase;
	private String authorReplyTime;
	private int authorImageCount;

	private int authorReplyCount;
	private boolean allowReply;
	private String videoUrl;
	private String ad;

	private List<String> nextPageIdList;
	private String categoryName;

	private List<SimpleUser> mUserList;
	private double rewardPrice;
	protected List<Entity> mPictureList;

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getMiddlePictureUrl(){
		return middlePictureUrlBase;
	}
	public void setMiddlePictureUrl(String picURL){
		middlePictureUrlBase = picURL;
	}
	
	public String getSmallPictureUrl() {
		return smallPictureUrlBase;
	}

	public void setSmallPictureUrl(String value) {
		smallPictureUrlBase = value;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public int getAuthorImageCount() {
		return authorImageCount;
	}

	public void setAuthorImageCount(int authorImageCount) {
		this.authorImageCount = authorImageCount;
	}

	public String getAuthorReplyTime() {
		return authorReplyTime;
	}

	public void setAuthorReplyTime(String authorReplyTime) {
		this.authorReplyTime = authorReplyTime;
	}

	public int getAuthorReplyCount() {
		return authorReplyCount;
	}

	public void setAuthorReplyCount(int authorReplyCount) {
		this.authorReplyCount = authorReplyCount;
	}

	public void setAllowReply(boolean allowReply) {
		this.allowReply = allowReply;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String urlBase) {
		url = urlBase;
	}

	public int getMedia() {
		return media;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setCategoryId(String categoryId) {
		this._categoryId = categoryId;
	}

	public void setNoteId(final int noteId) {
		this._noteId = noteId;
	}

	public void setTitle(final String title) {
		this._title = title;
	}

	public void setAuthorId(final int authorId) {
		this._authorId = authorId;
	}

	public void setAuthor(final String author) {
		this._author = author;
	}

	public void setReplyCount(final int replyCount) {
		this._replycount = replyCount;
	}

	public void setClickCount(final int clickCount) {
		this._clickcount = clickCount;
	}

	public void setComposeTime(final String composeTime) {
		this.composeTime = composeTime;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public String getCategoryId() {
		return this._categoryId;
	}

	public int getNoteId() {
		return this._noteId;
	}

	public String getTitle() {
		return this._title;
	}

	public String getAuthor() {
		return this._author;
	}

	public int getAuthorId() {
		return this._authorId;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public int getReplyCount() {
		return this._replycount;
	}

	public int getClickCount() {
		return this._clickcount;
	}

	public String getComposeTime() {
		return this.composeTime;
	}

	public List<String> getNextPageIdList() {
		return nextPageIdList;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public ForumNotePageList() {
		super();
	}

	/**
	 * Declares no JSONException, unlike the other entities here, because readJson reads every key
	 * through JsonBeans helpers that take a fallback value.
	 */
	public ForumNotePageList(final JSONObject json) {
		super();
		readJson(json);
	}

	/**
	 * Missing keys give empty strings for most text fields and 0 for counters; allowReply is read
	 * with true as its fallback.
	 */
	@Override
	public void readJson(final JSONObject json) {
        // When 'originTitle' is present, both titles are taken as sent. Otherwise the raw 'title'
        // becomes the original title, and its HtmlUtils.filterHtml result becomes the display
        // title.
        if (json.has("originTitle")) {
        	_originTitle = JsonBeans.optString(json, "originTitle", "");
        	_title = JsonBeans.optString(json, "title", "");
        } else {
        	_originTitle = JsonBeans.optString(json, "title", "");
        	_title = HtmlUtils.filterHtml(_originTitle);
        }
        composeTime = JsonBeans.optString(json, "composeTime", "");
        replyTime = JsonBeans.optString(json, "replyTime", "");
        ad = JsonBeans.optString(json, "ad", "");
        pageCount = JsonBeans.optInt(json, "pageCount", 0);
		_clickcount = JsonBeans.optInt(json, "clickCount", 0);
		_noteId = JsonBeans.optInt(json, "noteId", 0);
		_replycount = JsonBeans.optInt(json, "replyCount", 0);
		// categoryId, categoryName and videoUrl use null as their fallback, so callers see null
		// for these fields where the other strings come back empty.
		_categoryId = JsonBeans.optString(json, "categoryId", (String) null);
		categoryName = JsonBeans.optString(json, "categoryName", (String) null);
		_authorId = JsonBeans.optInt(json, "authorId", 0);
		_author = JsonBeans.optString(json, "author", "");
		// pageIndex changes only when the key exists; otherwise it keeps its current value, which
		// is 0 on a new instance.
		if (json.has("pageIndex")) {
			setPageIndex(JsonBeans.optInt(json, "pageIndex", 1));
		}
		authorReplyTime = JsonBeans.optString(json, "authorReplyTime", "");
		authorReplyCount = JsonBeans.optInt(json, "authorReplyCount", 0);
		authorImageCount = JsonBeans.optInt(json, "authorImageCount", 0);
		allowReply = JsonBeans.optBoolean(json, "allowReply", true);
		url = JsonBeans.optString(json, "url", "");
		mobileUrl = JsonBeans.optString(json, "mobileUrl", "");
		media = JsonBeans.optInt(json, "media", 0);
		grade = JsonBeans.optString(json, "grade", "");
		itemType = JsonBeans.optString(json, "itemType", "");
		smallPictureUrlBase = JsonBeans.optString(json, "smallPic", "");
		middlePictureUrlBase = JsonBeans.optString(json, "mobilePic", "");
		// videoUrl stays null when absent, and writeJson skips the key for null, so its absence
		// survives a write and read.
		videoUrl = JsonBeans.optString(json, "videoUrl", (String) null);
	}

	/**
	 * Writes fewer fields than readJson reads: replyTime, ad and pageIndex are not written. After
	 * a write and read, replyTime and ad come back as empty strings and pageIndex is left
	 * unchanged. categoryId and categoryName are put even when null, and JSONObject.put with a
	 * null value leaves the key out, which readJson turns back into null.
	 */
	@Override
	public void writeJson(JSONObject json) throws JSONException {
		
		json.put("categoryId", _categoryId);
		json.put("categoryName", categoryName);
		json.put("noteId", _noteId);
		json.put("title", _title);
		json.put("originTitle", _originTitle);
		json.put("authorId", _authorId);
		json.put("author", _author);
		json.put("pageCount", pageCount);
		json.put("replyCount", _replycount);
		json.put("clickCount", _clickcount);
		json.put("composeTime", composeTime);
		json.put("authorReplyTime", authorReplyTime);
		json.put("authorReplyCount", authorReplyCount);
		json.put("authorImageCount", authorImageCount);
		json.put("allowReply", allowReply);
		json.put("url", url);
		json.put("mobileUrl", mobileUrl);
		json.put("smallPic", smallPictureUrlBase);
		json.put("mobilePic",middlePictureUrlBase);
		json.put("media", media);
		json.put("grade", grade);
		json.put("itemType", itemType);
		if (videoUrl != null) {
			json.put("videoUrl", videoUrl);
		}
	}

	/**
	 * Builds a semicolon-separated line of ids, title, author, paging fields, counters and times;
	 * URLs, media and picture fields are not included.
	 */
	@Override
	public String toString() {
		return "categoryid= " + _categoryId + ";noteid= " + _noteId + ";title= "
				+ _title + ";authorId= " + _authorId + ";author= " + _author
				+ ";pageCount= " + pageCount + ";pageIndex= " + pageIndex
				+ ";pageSize= " + pageSize + ";replycount= " + _replycount
				+ ";clickcount= " + _clickcount + ";composeTime= "
				+ composeTime + ";replyTime= " + replyTime;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * Copies a NoteContentList field by field into a new instance, and returns null for null
	 * input. The note id comes from contentList.getId(). composeTime, mobileUrl, itemType and ad
	 * are not copied and stay null, whereas readJson leaves empty strings for them.
	 */
	public static ForumNotePageList fromContentList(
			final NoteContentList contentList) {
		if (contentList == null) {
			return null;
		}
		final ForumNotePageList notePageList = new ForumNotePageList();
		notePageList.setAuthor(contentList.getAuthor());
		notePageList.setAuthorId(contentList.getAuthorId());
		notePageList.setCategoryId(contentList.getCategoryId());
		notePageList.setCategoryName(contentList.getCategoryName());
		notePageList.setClickCount(contentList.getClickCount());
		notePageList.setNoteId(contentList.getId());
		notePageList.setPageCount(contentList.getPageCount());
		notePageList.setPageIndex(contentList.getPageIndex());
		notePageList.setReplyCount(contentList.getReplyCount());
		notePageList.setReplyTime(contentList.getReplyTime());
		notePageList.setTitle(contentList.getTitle());
		// Both titles are copied as they are, without HtmlUtils filtering.
		notePageList.setOriginTitle(contentList.getOriginTitle());
		notePageList.setAuthorReplyTime(contentList.getAuthorReplyTime());
		notePageList.setAuthorReplyCount(contentList.getAuthorReplyCount());
		notePageList.setAuthorImageCount(contentList.getAuthorImageCount());
		notePageList.setAllowReply(contentList.isAllowReply());
		notePageList.setUrl(contentList.getUrl());
		notePageList.setMedia(contentList.getMedia());
		notePageList.setGrade(contentList.getGrade());
		notePageList.setSmallPictureUrl(contentList.getSmallPictureUrlBase());
		notePageList.setMiddlePictureUrl(contentList.getMiddlePictureUrlBase());
		notePageList.setVideoUrl(contentList.getVideoUrl());
		return notePageList;
	}

	public String getOriginTitle() {
		return _originTitle;
	}

	public void setOriginTitle(String originTitle) {
		this._originTitle = originTitle;
	}
}
