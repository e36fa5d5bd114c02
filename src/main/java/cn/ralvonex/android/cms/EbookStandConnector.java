/*
 * Requests editor-recommended long posts from the ebookStand endpoint in two forms: type=2 with
 * page number and size, and type=1 with only a size. Both attach the user's cookie when a User is
 * given and parse a named list of LongForumNote.
 */
package cn.ralvonex.android.cms;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;

public class EbookStandConnector {
    public static ApiResult getEditorRecommendWithUser(Context context, int pageNo, int pageSize, User authUser) {
        // For example, pageNo 2 and pageSize 10 give "type=2&pageNo=2&pageSize=10".
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("ebookStand/editorRecommend?").append("type=2").append("&pageNo=").append(pageNo).append("&pageSize=").append(pageSize);
        String cookie = null;
        if (authUser != null) {
            cookie = authUser.getCookie();
        }
        return ApiClient.requestNamedList(context, url.toString(), cookie, LongForumNote.CREATOR);
    }

    public static ApiResult getEditorRecommend(Context context, int pageSize, User authUser) {
        // No pageNo is sent, so every call with the same pageSize builds the same URL and this
        // method cannot page forward.
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("ebookStand/editorRecommend?").append("type=1").append("&pageSize=").append(pageSize);
        String cookie = null;
        if (authUser != null) {
            cookie = authUser.getCookie();
        }
        return ApiClient.requestNamedList(context, url.toString(), cookie, LongForumNote.CREATOR);
    }
}
