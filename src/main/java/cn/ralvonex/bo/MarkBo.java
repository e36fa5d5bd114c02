/*
 * Reads one bookmark from a JSON object. The package-private constructor calls parse, which copies
 * each key into a field, passing "" as the fallback for text and 0 for numbers; readTime turns
 * markTime into a Date. readTime is static and package-private, so other classes of the package,
 * such as CollectBo, read their times the same way. Some members are aliases: getCollectTime
 * returns markTime, and setUnreadCount forwards to setUpdateCount.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书签(收藏的帖子). The JSON keys are the names that q/mark/bbsMarkAdd sends (categoryId, title,
 * noteId, userId, userName, markResId, markFloorId), plus the list fields shown in the mark list.
 */
public class MarkBo extends Entity {

    private static final long serialVersionUID = 1L;

    private String categoryId;
    private String categoryName;
    private int noteId;
    private String title;
    private String content;
    private int userId;
    private String author;
    private int authorId;
    private int markResId;
    private int markFloorId;
    private int pictureCount;
    private int pageIndex;
    private int stepIndex;
    private int replyId;
    private int updateCount;
    private Date markTime;

    MarkBo(JSONObject json) throws JSONException {
        parse(json);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getNoteId() {
        return noteId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getUserId() {
        return userId;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getMarkResId() {
        return markResId;
    }

    public int getMarkFloorId() {
        return markFloorId;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    /**
     * 书签所在的页(每页100楼)
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 书签所在的楼层
     */
    public int getStepIndex() {
        return stepIndex;
    }

    public int getReplyId() {
        return replyId;
    }

    /**
     * 收藏之后新增的回复数
     */
    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public void setUnreadCount(int unreadCount) {
        setUpdateCount(unreadCount);
    }

    public Date getMarkTime() {
        return markTime;
    }

    public Date getCollectTime() {
        return markTime;
    }

    /**
     * Private and called only from the constructor, so each field is written once per instance.
     * The author is read from userName, not from a key named author.
     */
    private void parse(JSONObject json) throws JSONException {
        categoryId = JSONUtil.getString(json, "categoryId", "");
        categoryName = JSONUtil.getString(json, "categoryName", "");
        noteId = JSONUtil.getInt(json, "noteId", 0);
        title = JSONUtil.getString(json, "title", "");
        content = JSONUtil.getString(json, "content", "");
        userId = JSONUtil.getInt(json, "userId", 0);
        author = JSONUtil.getString(json, "userName", "");
        authorId = JSONUtil.getInt(json, "authorId", 0);
        markResId = JSONUtil.getInt(json, "markResId", 0);
        markFloorId = JSONUtil.getInt(json, "markFloorId", 0);
        pictureCount = JSONUtil.getInt(json, "pictureCount", 0);
        pageIndex = JSONUtil.getInt(json, "pageIndex", 0);
        stepIndex = JSONUtil.getInt(json, "stepIndex", 0);
        replyId = JSONUtil.getInt(json, "replyId", 0);
        updateCount = JSONUtil.getInt(json, "updateCount", 0);
        markTime = readTime(json, "markTime");
    }

    /**
     * A time is either milliseconds or "yyyy-MM-dd HH:mm:ss"; anything else gives null.
     */
    static Date readTime(JSONObject json, String key) {
        // opt returns null for an absent key, and null matches neither instanceof test, so a
        // missing time falls through to the final null.
        Object value = json.opt(key);
        if (value instanceof Number) {
            // Any Number is taken as milliseconds since the epoch. longValue cuts a double to its
            // whole part, so 1500.9 gives 1500 ms.
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            try {
                // A new SimpleDateFormat is made on each call, because the class keeps parse state
                // and cannot be shared between threads. parse reads from the start of the string,
                // so text with extra characters after the seconds still parses. Date-only text, or
                // a number sent as a string such as "1500", throws ParseException and gives null.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse((String) value);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }
}
