/*
 * Fetches pages of LongForumNote from cms/getFun filtered by state, using
 * ApiClient.requestListDefault with no cookie. getFunDefault is the same request with state fixed
 * at 1.
 */
package cn.ralvonex.android.cms;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;

public class FunConnector {
    public static ApiResult getFunByState(Context context, int state, int pageNo,int pageSize) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getFun?").append("state=").append(state).append("&pageNo=").append(pageNo).append("&pageSize=").append(pageSize);
        
        return ApiClient.requestListDefault(context, url.toString(), LongForumNote.CREATOR);
    }
    public static ApiResult getFunDefault(Context context, int pageNo, int pageSize) {
        // This builds the same URL as getFunByState(context, 1, pageNo, pageSize).
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getFun?").append("state=1").append("&pageNo=").append(pageNo).append("&pageSize=").append(pageSize);
        
        return ApiClient.requestListDefault(context, url.toString(), LongForumNote.CREATOR);
    }

}
