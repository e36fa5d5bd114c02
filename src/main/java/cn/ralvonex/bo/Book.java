/*
 * Book entry on CommonNoteBase with an id, a heat figure, a summary, a cover picture, a
 * registration-time check string and an optional chapter list. Books arrive in two JSON shapes.
 * readJson takes a flat object whose keys vary in case. readDetailJson takes an object with a
 * "list" of chapters and a nested "summary" object. mergeFrom copies the informative fields of
 * another Book into this one and marks the data complete, and writeJson writes one fixed set of
 * camelCase keys that readJson accepts again.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.StringUtils;

/**
 * 书籍
 */
public final class Book extends CommonNoteBase implements JsonSerializable {
    public static final EntityParser CREATOR = new BookParser();

    public static final EntityParser LIST_CREATOR = new BookDetailParser();

    /**
     * Lets JsonCreator-based code build a Book straight from a JSON object through readJson.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject json) throws JSONException {
            return new Book(json);
        }
    };

    private int _bookid;

    private int _hotdegree;

    private String _summary;

    private String _picture;

    /**
     * 注册时间校验
     */
    private String _regtimeChk;

    /**
     * Set only in mergeFrom, which copies it from the other book.
     */
    private int chapterCount;

    /**
     * 标记本书籍数据是否不完整 true：不是完整数据 false：是完整数据
     */
    private boolean noFullData;

    /**
     * 章节列表
     */
    private List<Chapter> chapterList;

    /**
     * 构造函数
     */
    public Book() {
    }

    /**
     * 构造函数（Json对象）
     * 
     * @param itemObj
     */
    Book(final JSONObject itemObj) throws JSONException {
        readJson(itemObj);
    }

    public void setBookId(final int value) {
        this._bookid = value;
    }

    /**
     * Summary is kept in this class's own field; readJson, readDetailJson, writeJson and mergeFrom
     * all use that field.
     */
    @Override
    public void setSummary(final String value) {
        this._summary = value;
    }

    public void setNoFullData(final boolean noFullData) {
        this.noFullData = noFullData;
    }

    public void setChapterList(final List<Chapter> chapterList) {
        this.chapterList = chapterList;
    }

    public int getBookId() {
        return _bookid;
    }

    @Override
    public String getSummary() {
        return _summary;
    }

    public int getHotdegree() {
        return _hotdegree;
    }

    /**
     * 封面图片地址
     */
    public String getPictureUrl() {
        return _picture;
    }

    public boolean isNoFullData() {
        return noFullData;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    @Override
    public void readJson(final JSONObject itemObj) throws JSONException {
        // Keys are tried camelCase first, then lowercase. When neither is present, the field keeps
        // its earlier value instead of being reset. hotDegree has a third fallback, clickCount.
        // Example: {"bookid": 2, "clickCount": 40} sets id 2 and heat 40.
        if (itemObj.has("bookId")) {
            _bookid = itemObj.getInt("bookId");
        } else if (itemObj.has("bookid")) {
            _bookid = itemObj.getInt("bookid");
        }
        if (itemObj.has("bookName")) {
            _title = itemObj.getString("bookName");
        } else if (itemObj.has("bookname")) {
            _title = itemObj.getString("bookname");
        }
        if (itemObj.has("hotDegree")) {
            _hotdegree = itemObj.getInt("hotDegree");
        } else if (itemObj.has("hotdegree")) {
            _hotdegree = itemObj.getInt("hotdegree");
        } else if (itemObj.has("clickCount")) {
            _hotdegree = itemObj.getInt("clickCount");
        }
        // These three keys are required: getString throws JSONException when one is missing, which
        // ends the parse after the fields above are already set.
        _author = itemObj.getString("author");
        _summary = itemObj.getString("summary");
        _picture = itemObj.getString("picture");
        // Optional; a missing regtimeChk keeps the earlier value.
        if (itemObj.has("regtimeChk")) {
            _regtimeChk = itemObj.getString("regtimeChk");
        }
        // Reset before reading so the chapter list reflects only this object; an absent or
        // JSON-null "chapterList" leaves it null.
        this.chapterList = null;
        if (itemObj.has("chapterList") && !itemObj.isNull("chapterList")) {
            JSONArray jsonArray = itemObj.getJSONArray("chapterList");
            if (jsonArray != null) {
                chapterList = new ArrayList<Chapter>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Chapter chapter = new Chapter(jsonObj);
                    // add chapter to array
                    chapterList.add(chapter);
                }
            }
        }
    }

    @Override
    public void writeJson(final JSONObject itemObj) throws JSONException {
        itemObj.put("bookId", _bookid);
        itemObj.put("bookName", _title);
        itemObj.put("author", _author);
        itemObj.put("hotDegree", _hotdegree);
        itemObj.put("summary", _summary);
        itemObj.put("picture", _picture);
        itemObj.put("regtimeChk", _regtimeChk);
        // A null or empty chapter list writes no "chapterList" key, so reading the result back
        // gives null.
        if (chapterList != null && chapterList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < chapterList.size(); i++) {
                JSONObject jsonObj = new JSONObject();
                chapterList.get(i).writeJson(jsonObj);
                // add chapter to array
                jsonArray.put(i, jsonObj);
            }
            itemObj.put("chapterList", jsonArray);
        }
    }

    @Override
    public int compareTo(final Object another) {
        int retVal = super.compareTo(another);
        if (retVal != 0) {
            if (another instanceof Book) {
                Book e = (Book) another;
                // Starts at -1 so a smaller id falls through to -1. Example: id 4 against 9 gives
                // -1, 9 against 4 gives 1, and equal ids give 0.
                retVal = -1;
                if (_bookid > e._bookid) {
                    retVal = 1;
                } else if (_bookid == e._bookid) {
                    retVal = 0;
                }
            } else {
                // This book sorts before any object that is not a Book.
                retVal = -1;
            }
        }
        return retVal;
    }

    /**
     * Reads the detail shape. Chapters come from "list" rather than "chapterList", and the book
     * fields come from the nested "summary" object, where all seven keys are required and
     * clickCount becomes the heat figure. A missing "summary" leaves the book fields untouched,
     * while the chapter list is still replaced.
     */
    void readDetailJson(final JSONObject itemObj) throws JSONException {
        this.chapterList = null;
        if (itemObj.has("list") && !itemObj.isNull("list")) {
            JSONArray jsonArray = itemObj.getJSONArray("list");
            if (jsonArray != null) {
                chapterList = new ArrayList<Chapter>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Chapter chapter = new Chapter(jsonObj);
                    // add chapter to array
                    chapterList.add(chapter);
                }
            }
        }
        if (itemObj.has("summary") && !itemObj.isNull("summary")) {
            JSONObject jsonSummary = itemObj.getJSONObject("summary");
            _author = jsonSummary.getString("author");
            _bookid = jsonSummary.getInt("bookId");
            _title = jsonSummary.getString("bookName");
            _hotdegree = jsonSummary.getInt("clickCount");
            _summary = jsonSummary.getString("summary");
            _picture = jsonSummary.getString("picture");
            _regtimeChk = jsonSummary.getString("regtimeChk");
        }
    }

    /**
     * Takes from the other book only values that carry information: an id or heat above 0, strings
     * that are non-empty and not the text "null", and a non-null chapter list. chapterCount is
     * always copied, even when it is 0, and noFullData is always cleared. Example: merging a book
     * with id 0, heat 12 and summary "null" changes the heat, chapterCount and the flag, but not
     * the id or summary.
     */
    public void mergeFrom(final Book book) {
        if (book._bookid > 0) {
            this._bookid = book._bookid;
        }
        if (book._hotdegree > 0) {
            this._hotdegree = book._hotdegree;
        }
        if (StringUtils.isNotEmpty(book._summary) && !book._summary.equals("null")) {
            this._summary = book._summary;
        }
        if (StringUtils.isNotEmpty(book._picture) && !book._picture.equals("null")) {
            this._picture = book._picture;
        }
        if (StringUtils.isNotEmpty(book._title) && !book._title.equals("null")) {
            this._title = book._title;
        }
        if (StringUtils.isNotEmpty(book._author) && !book._author.equals("null")) {
            this._author = book._author;
        }
        this.noFullData = false;
        this.chapterCount = book.chapterCount;
        if (book.chapterList != null) {
            // The same list object is now held by both books.
            this.chapterList = book.chapterList;
        }
    }
}
