/*
 * Builds the reading-channel request URLs and hands each one to TyClientDataUtils, which returns a
 * ClientRecvObject. Every URL is the configured service URL, then the ebookStand/ segment, then an
 * endpoint name, followed by query parameters. Only the search key is passed through
 * Utils.encodeURL; the other values go in as given. The entity creators of BookCategory, Book,
 * BookChannel, BookList and BookMarkList are passed in directly, while plain EntityParsers are
 * first wrapped by creator().
 */
package cn.ralvonex.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.BookChannel;
import cn.ralvonex.bo.BookList;
import cn.ralvonex.bo.BookMarkList;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.ChapterContent;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.JsonCreator;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

/**
 * 读书频道的接口 (the ClientRecvObject stack of the older screens; http/EbookConnector is the
 * ApiResult one).
 */
public class EBookConnector {
    /**
     * This is joined to the service URL with no separator added, so any slash before it must come
     * from the service URL.
     */
    private static final String EBOOK = "ebookStand/";

    public static ClientRecvObject getChapterList(Context context, int bookId) {
        // Chapter.CREATOR is an EntityParser here, so it goes through creator() to become a
        // JsonCreator.
        return TyClientDataUtils.getEntityList(context, url(context, "chapterList") + "?bookId=" + bookId, null,
                creator(Chapter.CREATOR));
    }

    /** pageNo and pageSize of -1 are left out: the chapter comes whole. */
    public static ClientRecvObject getChapterContent(Context context, int bookId, int chapterId, int pageNo, int pageSize) {
        // For example, bookId 5, chapterId 3, pageNo -1 and pageSize 20 give
        // ...chapter?bookId=5&chapterId=3&pageSize=20.
        StringBuilder url = new StringBuilder(url(context, "chapter"));
        url.append("?bookId=").append(bookId).append("&chapterId=").append(chapterId);
        if (pageNo != -1)
            url.append("&pageNo=").append(pageNo);
        if (pageSize != -1)
            url.append("&pageSize=").append(pageSize);
        return TyClientDataUtils.getEntityList(context, url.toString(), null, creator(ChapterContent.CHAPTER_PARSER));
    }

    public static ClientRecvObject getBookInfo(Context context, int bookId) {
        // Unlike the chapter calls, this goes through getServerData, with Book.LIST_CREATOR
        // wrapped by creator().
        return TyClientDataUtils.getServerData(context, url(context, "bookInfo") + "?bookId=" + bookId, null,
                creator(Book.LIST_CREATOR));
    }

    public static ClientRecvObject getCategories(Context context) {
        return TyClientDataUtils.getEntityList(context, url(context, "categories"), null, BookCategory.ENTITY_CREATOR);
    }

    /** type 1 and 2 are the two rank lists of the book tab. */
    public static ClientRecvObject getRank(Context context, int type) {
        return TyClientDataUtils.getEntityList(context, url(context, "rank") + "?type=" + type, null, Book.ENTITY_CREATOR);
    }

    public static ClientRecvObject queryChannel(Context context, int categoryId, int pageNo) {
        return TyClientDataUtils.getServerData(context, url(context, "queryChannel") + "?categoryId=" + categoryId
                + "&pageNo=" + pageNo, null, BookChannel.ENTITY_CREATOR);
    }

    public static ClientRecvObject searchBook(Context context, int searchType, String searchKey, String needId) {
        StringBuilder url = new StringBuilder(url(context, "search"));
        // Only the key is encoded; searchType is an int and needs no encoding.
        url.append("?type=").append(searchType).append("&key=").append(Utils.encodeURL(searchKey));
        if (needId != null)
            url.append("&needId=").append(needId);
        return TyClientDataUtils.getServerData(context, url.toString(), null, BookList.ENTITY_CREATOR);
    }

    /** 书架: the user's bookmarks, from needId on when it is not null. */
    public static ClientRecvObject queryBag(Context context, int userId, String needId) {
        StringBuilder url = new StringBuilder(url(context, "queryBag"));
        url.append("?userId=").append(userId);
        if (needId != null)
            url.append("&needId=").append(needId);
        return TyClientDataUtils.getServerData(context, url.toString(), null, BookMarkList.ENTITY_CREATOR);
    }

    public static ClientRecvObject addMark(Context context, int bookId, int chapterId, int userId, int pageNo) {
        // No creator is passed; the cast gives the null argument the JsonCreator type that
        // getServerData is called with.
        return TyClientDataUtils.getServerData(context, url(context, "addMark") + "?bookId=" + bookId + "&chapterId="
                + chapterId + "&userId=" + userId + "&pageNo=" + pageNo, null, (JsonCreator<Object>) null);
    }

    public static ClientRecvObject delMark(Context context, int markId, int userId) {
        return TyClientDataUtils.getServerData(context, url(context, "delMark") + "?markId=" + markId + "&userId="
                + userId, null, (JsonCreator<Object>) null);
    }

    /**
     * It asks ConfigurationFactory for the setting on every call rather than keeping the service
     * URL.
     */
    private static String url(Context context, String name) {
        return ConfigurationFactory.getSetting(context).getServiceUrl() + EBOOK + name;
    }

    /**
     * Each call makes a new adapter whose createFromJSONObject hands the JSON to the parser; a
     * JSONException from the parser passes straight out.
     */
    private static JsonCreator.EntityJsonCreator creator(final EntityParser parser) {
        return new JsonCreator.EntityJsonCreator() {
            @Override
            public Entity createFromJSONObject(JSONObject json) throws JSONException {
                return parser.parse(json);
            }
        };
    }
}
