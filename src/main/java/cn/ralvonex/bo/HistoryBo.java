package cn.ralvonex.bo;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Date;

/**
 * A viewing-history record, built from a database row by fromCursor.
 */
public class HistoryBo extends Entity {
    private int _id;
    private int userId;
    private int _type;
    private String _title;
    private int pageIndex;
    private int pageCount;
    private String _writer;
    private String _url;
    private JsonSerializable _data;
    private Date _timestamp;
    private String categoryName;
    private long time;

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this._id = id;
    }

  
    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this._type = type;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this._title = title;
    }

    /**
     * @param writer the writer to set
     */
    public void setWriter(String writer) {
        this._writer = writer;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this._url = url;
    }

    /**
     * @param data the data to set
     */
    public void setData(JsonSerializable data) {
        this._data = data;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(Date timestamp) {
        this._timestamp = timestamp;
    }

    /**
     * @param pageIndex the pageIndex to set
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @param pageCount the pageCount to set
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @return the id
     */
    public int getId() {
        return _id;
    }

    /**
     * @return the type
     */
    public int getType() {
        return _type;
    }

    /**
     * @return the userId
     */
    public int getUserId() {
        return userId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return _title;
    }

    /**
     * @return the writer
     */
    public String getWriter() {
        return _writer;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return _url;
    }

    /**
     * @return the data
     */
    public JsonSerializable getData() {
        return _data;
    }

    /**
     * @return the timestamp
     */
    public Date getTimestamp() {
        return _timestamp;
    }

    /**
     * @return the pageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return the pageCount
     */
    public int getPageCount() {
        return pageCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Orders by time in descending order, so a larger time sorts first. The argument must be a
     * HistoryBo, otherwise the cast throws ClassCastException.
     */
    @Override
    public int compareTo(final Object object) {
        if (this == object) { // 相等
            return 0;
        }
        HistoryBo bo = (HistoryBo) object;
        if (bo.time > this.time) {
            return 1;
        } else if (bo.time < this.time) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 通过Cursor创建HistoryBo对象
     */
    public static HistoryBo fromCursor(final Cursor cursor) {
        // The cursor must already sit on a row. getColumnIndex gives -1 for a missing column, and
        // only CATEGORYNAME is checked for that. Every other column must exist.
        final HistoryBo bo = new HistoryBo();
        final int idIndex = cursor.getColumnIndex("_id");
        final int userIdIndex = cursor.getColumnIndex("USERID");
        final int typeIndex = cursor.getColumnIndex("TYPE");
        final int titleIndex = cursor.getColumnIndex("TITLE");
        final int urlIndex = cursor.getColumnIndex("URL");
        final int pageIndexIndex = cursor.getColumnIndex("PAGEINDEX");
        final int pageCountIndex = cursor.getColumnIndex("PAGECOUNT");
        final int timestampIndex = cursor.getColumnIndex("TIME_STAMP");
        final int categoryNameIndex = cursor.getColumnIndex("CATEGORYNAME");

        bo.setType(cursor.getInt(typeIndex));
        bo.setUrl(cursor.getString(urlIndex));
        bo.setTitle(cursor.getString(titleIndex));
        bo.setPageIndex(cursor.getInt(pageIndexIndex));
        bo.setPageCount(cursor.getInt(pageCountIndex));
        bo.setId(cursor.getInt(idIndex));
        bo.setUserId(cursor.getInt(userIdIndex));
        // The time stamp is stored as text holding milliseconds since the epoch, for example
        // "1000" becomes one second after the epoch. Text that isn't all digits, including a
        // leading minus sign, falls back to the current time.
        final String value = cursor.getString(timestampIndex);
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            bo.setTimestamp(new Date(Long.parseLong(value)));
        } else {
            bo.setTimestamp(new Date());
        }
        bo.time = bo.getTimestamp().getTime();
        // Category name stays null when the column is absent.
        if (categoryNameIndex >= 0) {
            bo.setCategoryName(cursor.getString(categoryNameIndex));
        }
        return bo;
    }
}
