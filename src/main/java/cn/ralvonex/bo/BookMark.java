/*
 * Holds one bookmark: mark, book and chapter ids and names, plus an optional update time. The five
 * identity keys are required. "updated" is turned into a Date by DateUtils.parseDate when present.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookMark extends Entity {

    /**
     * The JSON constructor is private; instances from JSON come only through this factory.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BookMark(json);
        }
    };
    private int _markid;
    private int _bookid;
    private String _bookname;
    private int _chapterid;
    private String _chaptername;
    private Date _updatedDate;

    public BookMark() {
    }

    private BookMark(JSONObject json) throws JSONException {
        parse(json);
    }

    public void setMarkid(int id) {
        _markid = id;
    }

    public void setBookid(int id) {
        _bookid = id;
    }

    public void setBookname(String bookname) {
        _bookname = bookname;
    }

    public void setChapterid(int id) {
        _chapterid = id;
    }

    public void setChaptername(String name) {
        _chaptername = name;
    }

    public void setUpdatedDate(Date date) {
        _updatedDate = date;
    }

    public int getMarkid() {
        return _markid;
    }

    public int getBookid() {
        return _bookid;
    }

    public String getBookname() {
        return _bookname;
    }

    public int getChapterid() {
        return _chapterid;
    }

    public String getChaptername() {
        return _chaptername;
    }

    public Date getUpdatedDate() {
        return _updatedDate;
    }

    private void parse(JSONObject json) throws JSONException {

        // These five keys use strict getters, so any missing key throws JSONException and no
        // BookMark is built.
        _markid = json.getInt("markId");

        _bookid = json.getInt("bookId");

        _bookname = json.getString("bookName");

        _chapterid = json.getInt("chapterId");

        _chaptername = json.getString("chapterName");

        // Without "updated" the date stays null, so callers of getUpdatedDate must allow for null.
        if (json.has("updated")) {
            String updated = json.getString("updated");
            _updatedDate =DateUtils.parseDate(updated);
        }
    }
}
