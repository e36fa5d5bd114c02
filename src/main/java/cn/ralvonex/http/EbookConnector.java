/*
 * Builds ebook request URLs (chapter list, chapter pages, book info) from the API base and
 * delegates to ApiClient. The two list replies go through requestListDefault and the book info
 * through requestItem.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.ChapterContent;
import cn.ralvonex.config.SettingsCache;

/**
 * 与阅读有关的接口
 * 
 */
public class EbookConnector {

    /**
     * 
     * 获取图书的章节列表
     * 
     * @param context 上下文
     * @param bookId 书ID
     * @return ApiResult对象
     */
    public static ApiResult getChapterList(Context context, int bookId) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("ebookStand/chapterList");
        url.append("?bookId=").append(bookId);

        return ApiClient.requestListDefault(context, url.toString(), Chapter.CREATOR);
    }

    /**
     * 
     * 获取图书的章节(内容列表)
     * 
     * @param context 上下文
     * @param bookId 书ID
     * @param chapterId 章节ID
     * @param pageNo 页码
     * @param pageSize 页大小
     * @return ApiResult对象
     */
    public static ApiResult getChapter(Context context, int bookId, int chapterId, int pageNo, int pageSize) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("ebookStand/chapter");
        url.append("?bookId=").append(bookId);
        url.append("&chapterId=").append(chapterId);
        // -1 means "not given": that parameter is left out of the query. For example, bookId 1,
        // chapterId 5, pageNo 2 and pageSize -1 give ?bookId=1&chapterId=5&pageNo=2 with no
        // pageSize.
        if (pageNo != -1)
            url.append("&pageNo=").append(pageNo);
        if (pageSize != -1)
            url.append("&pageSize=").append(pageSize);

        // Each page of chapter content is read as a list with ChapterContent's parser.
        return ApiClient.requestListDefault(context, url.toString(), ChapterContent.CHAPTER_PARSER);
    }

    /**
     * 
     * 获取书的信息
     * 
     * @param context 上下文
     * @param bookId 书ID
     * @return ApiResult对象
     */
    public static ApiResult getBookInfo(Context context, int bookId) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("ebookStand/bookInfo");
        url.append("?bookId=").append(bookId);

        // Book info is read as a single item, using Book.LIST_CREATOR as the parser.
        return ApiClient.requestItem(context, url.toString(), Book.LIST_CREATOR);
    }

}
