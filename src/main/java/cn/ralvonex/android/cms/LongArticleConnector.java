/*
 * Fetches pages of LongForumNote from cms/getLongArticle filtered by state, through
 * ApiClient.requestListDefault with no cookie. getLongArticleState3 is the same request with state
 * fixed at 3.
 */
package cn.ralvonex.android.cms;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;

public class LongArticleConnector {
    public static ApiResult getLongArticleByState(Context context, int state, int pageNo, int pageSize) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getLongArticle?").append("state=").append(state).append("&pageNo=").append(pageNo).append("&pageSize=").append(pageSize);

        return ApiClient.requestListDefault(context, url.toString(), LongForumNote.CREATOR);
    }

    public static ApiResult getLongArticleState3(Context context, int pageNo, int pageSize) {
        // This builds the same URL as getLongArticleByState(context, 3, pageNo, pageSize).
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getLongArticle?").append("state=3").append("&pageNo=").append(pageNo).append("&pageSize=").append(pageSize);

        return ApiClient.requestListDefault(context, url.toString(), LongForumNote.CREATOR);
    }
}
