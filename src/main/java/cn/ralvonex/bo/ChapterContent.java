/*
 * Builds a chapter's reading data from a JSON object. The package-private constructor hands the
 * object to fromJson, which reads each key in turn and then works out the page count from the
 * letter counts. For example, 2500 letters at 1000 per page gives (2500 + 999) / 1000 = 3 pages,
 * and a pageLetter of zero or less gives 1. A missing key makes the org.json getters throw
 * JSONException, so construction fails instead of leaving a half-filled object.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.StringUtils;

public final class ChapterContent extends Entity {

    public static final EntityParser CHAPTER_PARSER = new ChapterContentParser();

    private String chapterContent; // 章节内容

    private int bookId; // 书籍ID

    private String bookName; // 书籍名称

    private int chapterId; // 章节ID

    private String chapterName; // 章节名

    private String previousChapterId; // 上一个章节ID

    private int nextChapterId; // 下一个章节ID

    private int pageLetter; // 显示的字数

    private int chapterLetters; // 总字数

    private int curpage;

    private int maxpage; // 章节总页数

    ChapterContent(final JSONObject object) throws JSONException {
        fromJson(object);
    }

    public String getChapterContent() {
        return chapterContent;
    }

    private void fromJson(final JSONObject json) throws JSONException {
        chapterContent = json.getString("chapterContent");
        bookId = json.getInt("bookId");
        bookName = json.getString("bookName");
        chapterId = json.getInt("chapterId");
        chapterName = json.getString("chapterName");
        previousChapterId = json.getString("previousChapterId");
        // nextChapterId arrives as a string. An empty value leaves the field at 0, and a
        // non-numeric one makes Integer.parseInt throw NumberFormatException.
        String temp = json.getString("nextChapterId");
        if (StringUtils.isNotEmpty(temp)) {
            nextChapterId = Integer.parseInt(temp);
        }
        pageLetter = json.getInt("pageLetter");
        chapterLetters = json.getInt("chapterLetters");
        curpage = json.getInt("curpage");
        // The chapter carries no page count; it follows from the letters per page.
        maxpage = pageLetter > 0 ? (chapterLetters + pageLetter - 1) / pageLetter : 1;
    }

}
