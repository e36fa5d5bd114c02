/*
 * Models one forum note as an entity that readJson fills from a JSON object and writeJson writes
 * back to one. readJson lets CommonNoteBase read first, then accepts alternate key spellings,
 * trims times to 19 characters and decodes the media bitmask into the has* flags. writeJson emits
 * keys that readJson also accepts, so a written note reads back with the same note id, times and
 * image list. equals, hashCode and compareTo all rest on the pair of category id and note id.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

public class ForumNote extends CommonNoteBase {
	protected String _categoryId;
	private int _id;
    protected int _noteId;
	protected String _composetime;
	protected String _replytime;
	protected int _replycount;
	protected int _clickcount;
	
	private String digest;
	private String url;
	private String content;
	private String pictureUrl;
	protected String categoryName;
	private String itemName;
	private String sectionId;
	private int nextId;
	private boolean mIsHotNote;
	private boolean needtoCheckNote;
	private String currentNotePageId;
	private int media;
	private String grade;
	private String pageValue;
	private boolean hasPicture;
	private boolean hasVoice;
	private boolean hasTv;
	private boolean hasVote;
	private int upCount;
	private String _lastUpdateTime;
	private String _titleNoHtml;
	private List<String> imageList;
	private int markResId;
	private int markFloorId;

	/**
	 * Shared parser; ForumNoteList runs it on each list element and casts the result to ForumNote.
	 */
	public static final EntityParser parser = new ForumNoteParser();

	/**
	 * Builds notes through the package-private JSON constructor, so readJson runs on a fresh
	 * instance.
	 */
	public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
		@Override
		public Entity createFromJSONObject(final JSONObject json) throws JSONException {
			return new ForumNote(json);
		}
	};

	public ForumNote() {
		super();
	}

	ForumNote(final JSONObject json) throws JSONException {
		super();
		readJson(json);
	}

	public void setCategoryId(final String categoryId) {
		_categoryId = categoryId;
	}

    public void setNoteId(final int noteId) {
        _noteId = noteId;
    }

	public String getCategoryId() {
		return _categoryId;
	}

	public boolean isNeedtoCheckNote() {
		return needtoCheckNote;
	}

	public void setNeedtoCheckNote(final boolean needtoCheckNote) {
		this.needtoCheckNote = needtoCheckNote;
	}

	public int getId() {
		return _id;
	}

	public int getNoteId() {
		return _noteId;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getSectionId() {
		return sectionId;
	}

	public int getUpCount() {
		return upCount;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(final String categoryName) {
		this.categoryName = categoryName;
	}

	public String getItemName() {
		return itemName;
	}

	public int getReplyCount() {
		return _replycount;
	}

	public int getClickCount() {
		return _clickcount;
	}

	public String getComposeTime() {
        return _composetime;
    }
	
	public String getReplyTime() {
        return _replytime;
    }

	public String getLastUpdateTime() {
		return _lastUpdateTime;
	}

	/**
	 * 判断是否是热帖
	 */
	public boolean isHotNote() {
		return mIsHotNote;
	}

	/**
	 * Equal only when this note has a non-null category id equal to the other's and the note ids
	 * match; null and other types give false.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object != null && object instanceof ForumNote) {
			ForumNote arg = (ForumNote) object;
			return _categoryId != null && _categoryId.equals(arg._categoryId) && _noteId == arg._noteId;
		}
		return false;
	}

	/**
	 * Matches equals, because equal notes share both parts of the key and so give the same sum.
	 * Note id 7 in a category whose string hash is h gives 7 + h, and any note without a category
	 * id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return _categoryId != null ? _noteId + _categoryId.hashCode() : 0;
	}

	/**
	 * Orders by category id as a string, then by note id, so in one category note ids 3 and 5 give
	 * -1. A note with a null category id sorts before any note that has one, and a non-ForumNote
	 * argument sorts before this note.
	 */
	@Override
	public int compareTo(final Object object) {
		if (this == object) { // 相同
			return 0;
		}
		if (!(object instanceof ForumNote)) { // 类型不同
			return 1;
		}
		if (_categoryId == null) { // 版块为null, 无法比较
			return -1;
		}
		ForumNote arg = (ForumNote) object;
		if (arg._categoryId == null) {
			return 1;
		}
		final int categoryResult = _categoryId.compareTo(arg._categoryId);
		return categoryResult == 0 ? (_noteId < arg._noteId ? -1 : (_noteId == arg._noteId ? 0 : 1)) : categoryResult;
	}

	@Override
	public void readJson(final JSONObject json) throws JSONException {
		super.readJson(json);
		_id = json.optInt("id", 0);
		// The lowercase 'categoryid' key is consulted only when 'categoryId' is absent.
		_categoryId = json.optString("categoryId", null);
		if (_categoryId == null) {
		    _categoryId = json.optString("categoryid", null);
		}
        _noteId = json.optInt("noteId", 0);
        // A noteId sent as 0 is treated like a missing one and falls back to the 'noteid' key.
        if (_noteId == 0) {
            _noteId = json.optInt("noteid", 0);
        }
		// The 'composetime' key wins over 'createTime'; with neither key the field stays null, and
		// writeJson then writes nothing for it.
		_composetime = null;
		if (json.has("composetime")) {
            _composetime = JsonBeans.optString(json, "composetime", "");
        } else if (json.has("createTime")) {
            _composetime = JsonBeans.optString(json, "createTime", "");
        }
		// For example, a 23-character value ending in '.123' keeps its first 19 characters;
		// shorter or empty values are left untouched.
		if (!TextUtils.isEmpty(_composetime) && _composetime.length() > 19) { // 保留年、月、日、时、分、秒
			_composetime = _composetime.substring(0, 19);
		}
        _replytime = null;
        if (json.has("replytime")) {
            _replytime = JsonBeans.optString(json, "replytime", "");
        } else if (json.has("replyTime")) {
            _replytime = JsonBeans.optString(json, "replyTime", "");
        }
        if (!TextUtils.isEmpty(_replytime) && _replytime.length() > 19) { // 保留年、月、日、时、分、秒
        	_replytime = _replytime.substring(0, 19);
        }
        // digest and pic are reset to null when their keys are missing, so calling readJson again
        // on a note does not keep old values.
        if (json.has("digest")) {
            digest = json.getString("digest");
        } else {
        	digest = null;
        }
       
        content = json.optString("content", null);
        if (json.has("pic")) {
            pictureUrl = json.getString("pic");
        } else {
        	pictureUrl = null;
        }
        url = json.optString("url", null);
        nextId = JsonBeans.optInt(json, "nextId", 0);
        _replycount = JsonBeans.optInt(json, "replyCount", 0);
        _clickcount = JsonBeans.optInt(json, "clickCount", 0);
        categoryName = JsonBeans.optString(json, "categoryName", "");
		itemName = JsonBeans.optString(json, "itemName", "");
		grade = JsonBeans.optString(json, "grade", "");
		pageValue = JsonBeans.optString(json, "pageNo", "0");
		media = JsonBeans.optInt(json, "media", 0);
		upCount = JsonBeans.optInt(json, "upCount", 0);
		// media is a bitmask: bit 0 sets hasPicture, bit 2 hasTv, bit 3 hasVote and bit 10
		// hasVoice; other bits are ignored.
		if (0 == media) {
			hasPicture = false;
			hasTv = false;
			hasVote = false;
			hasVoice = false;
		} else {
			// The loop walks the binary string from its last character to its first, so
			// value.length() - len is the bit number being read. For media = 5 the string is
			// '101': len 3 reads bit 0 and sets hasPicture, and len 1 equals 3 - 2, so it reads
			// bit 2 and sets hasTv. Bit 10 is reachable only when media is at least 1024.
			final String value = Integer.toBinaryString(media);
			int len = value.length();
			while (len > 0) {
				final char temp = value.charAt(len - 1);
				if (len == value.length()) {
				    if (temp == '1') {
					    hasPicture = true;
				    }
				}
				if (len == value.length() - 2) {
				    if (temp == '1') {
					    hasTv = true;
				    }
				}
				if (len == value.length() - 3) {
					if (temp == '1') {
						hasVote = true;
					}
				}
				if (len == value.length() - 10) {
					if (temp == '1') {
						hasVoice = true;
					}
				}
				len--;
			}
		}
		imageList = parseImageList(json);
		sectionId = JsonBeans.optString(json, "sectionId", "");
		_lastUpdateTime = JsonBeans.optString(json, "lastUpdateTime", "");

	}

	/**
	 * Writes createTime and replyTime, the fallback spellings that readJson accepts. Optional
	 * strings are written only when set, while counters, names and pageNo are always written.
	 */
	@Override
	public void writeJson(final JSONObject json) throws JSONException {
		super.writeJson(json);
		json.put("id", _id);
		if (!TextUtils.isEmpty(_categoryId)) {
			json.put("categoryId", _categoryId);
		}
        json.put("noteId", _noteId);
		
        if (_composetime != null) {
        	json.put("createTime", _composetime);
        }
        
        if (_replytime != null) {
        	json.put("replyTime", _replytime);
        }
        if (digest != null) {
        	json.put("digest", digest);
        }
        if (content != null) {
        	json.put("content", content);
        }
        if (pictureUrl != null) {
        	json.put("pic", pictureUrl);
        }
        
        if (!TextUtils.isEmpty(_summary)) {
			json.put("summary", _summary);
		}
		
        json.put("replyCount", _replycount);
        json.put("clickCount", _clickcount);
        json.put("categoryName", categoryName);
		json.put("itemName",itemName);
		json.put("grade",grade);
		json.put("media",media);
		json.put("pageNo",pageValue);
		json.put("upCount",upCount);

		// Each URL is wrapped in an object under 'picUrl', the shape parseImageList reads. An
		// empty list writes no 'picList' key, so it reads back as null, not as an empty list.
		if (imageList != null && imageList.size() > 0) {
			// 加入主题中的多张图片项
			JSONArray jsonArray = new JSONArray();
			for (String imageUrl : imageList) {
				JSONObject obj = new JSONObject();
				obj.put("picUrl", imageUrl);
				jsonArray.put(obj);
			}
			json.put("picList", jsonArray);
		}

		json.put("sectionId", sectionId);
		json.put("lastUpdateTime", _lastUpdateTime);

	}

	public void setMarkResId(final int markResId) {
		this.markResId = markResId;
	}

	public void setMarkFloorId(final int markFloorId) {
		this.markFloorId = markFloorId;
	}

	/**
	 * Returns null when there is no 'picList' key; otherwise the value must be an array of
	 * objects, or getJSONArray or getJSONObject throws. An element lacking 'picUrl' adds an empty
	 * string, so the list has one entry per array element.
	 */
	private List<String> parseImageList(JSONObject json) throws JSONException {
		if (json.has("picList")) {
			final JSONArray picList = json.getJSONArray("picList");
			if (picList != null) {
				final List<String> imageList = new ArrayList<String>();
				for (int i = 0; i < picList.length(); i++) {
					final JSONObject child = picList.getJSONObject(i);
					imageList.add(child.optString("picUrl"));
				}
				return imageList;
			}
		}
		return null;
	}

	public List<String> getImageList() {
		return imageList;
	}
}
