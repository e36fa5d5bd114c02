package cn.ralvonex.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumNoteList;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.UrlCodec;

public class ForumSearch {

    public static ApiResult searchNotes(Context context, String word, String boardId, int pageSize, int pageNo, int times, int sort) {
        String url = SettingsCache.getConfig(context).getBaseUrl() + "search/bbs?";
        StringBuilder sb = new StringBuilder(url);
        // Only word is URL-encoded; boardId is appended as given, and only when it is non-empty.
        sb.append("word=").append(UrlCodec.urlEncode(word));
        if (!TextUtils.isEmpty(boardId)) {
            sb.append("&").append("categoryId=").append(boardId);
        }
        sb.append("&pageSize=").append(pageSize);
        sb.append("&pageNo=").append(pageNo);
        sb.append("&f=").append(times);
        sb.append("&s=").append(sort);
        url = sb.toString();
        // The reply's data object is parsed as one ForumNoteList.
        return ApiClient.requestItem(context, url, ForumNoteList.parser);
    }

    public static ApiResult searchNotes(Context context, String word, String boardId, int pageSize, int pageNo, int sort) {
        // Fixes the f parameter at 3; for example, pageNo 2 and sort 1 give "&pageNo=2&f=3&s=1".
        return searchNotes(context, word, boardId, pageSize, pageNo, 3, sort);
    }

}
