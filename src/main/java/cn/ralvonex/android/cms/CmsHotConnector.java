/*
 * Builds query URLs for the CMS hot-content endpoints: top events, hot-and-focus items, and hot
 * forum posts. When a User is given, its cookie is passed so the request carries that session;
 * otherwise the cookie is null. Each call parses its response with a different ApiClient mode:
 * item, named list or plain list. getHotBbs picks its paging cursor parameter from the order
 * argument.
 */
package cn.ralvonex.android.cms;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.android.bo.EventBoList;
import cn.ralvonex.android.bo.FocusBolist;
import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;
import cn.ralvonex.util.UrlCodec;

public class CmsHotConnector {
    /**
     * md is sent unchanged as the "date" parameter. The response is parsed as a single EventBoList
     * item rather than a list.
     */
    public static ApiResult getTopEvents(Context context, int pageNo, int pageSize, int md) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getTop?");
        url.append("pageSize=").append(pageSize);
        url.append("&pageNo=").append(pageNo);
        url.append("&date=").append(md);
        return ApiClient.requestItem(context, url.toString(), EventBoList.CREATOR);
    }

    public static ApiResult getHotAndFocus(Context context, User authUser, String beginTime, String days) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getHotAndFocus?");
        // sectionId is the same fixed value on every call; no argument changes it.
        url.append("sectionId=").append("22014");
        // beginTime is optional and is dropped when null or empty. days is always appended, so
        // callers must supply it.
        if (!TextUtils.isEmpty(beginTime)) {
            url.append("&beginTime=").append(UrlCodec.urlEncode(beginTime));
        }
        url.append("&days=").append(UrlCodec.urlEncode(days));
        String cookie = null;
        if (authUser != null) {
            cookie = authUser.getCookie();
        }
        return ApiClient.requestNamedList(context, url.toString(), cookie, FocusBolist.CREATOR);
    }

    /**
     * @param order 0 按nextId翻页,1 按lastUpdateTime翻页,2 按upCount翻页
     */
    public static ApiResult getHotBbs(Context context, User authUser, int pageSize, int order, String itemName, String value) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("cms/getHotBbs?");
        url.append("pageSize=").append(pageSize);
        url.append("&order=").append(order);
        if (itemName != null && !itemName.isEmpty())
            url.append("&itemName=").append(UrlCodec.urlEncode(itemName));

        // value is a paging cursor whose parameter name depends on order. For example, order 0
        // with "123" gives "&nextId=123", and order 2 gives "&upCount=123". Any other order, or a
        // null value, sends no cursor.
        if (value != null) {
            if (order == 0 || order == 1) {
                if (order == 0) {
                    url.append("&nextId=").append(value);
                } else {
                    // Only spaces are escaped here, not fully URL-encoded: "a b" becomes "a%20b"
                    // and every other character passes through unchanged.
                    value = value.replaceAll(" ", "%20");
                    url.append("&lastUpdateTime=").append(value);
                }
            }else if(order == 2) { 
                url.append("&upCount=").append(value);
            }
        }

        String cookie = null;
        if (authUser != null)
            cookie = authUser.getCookie();
        // requestList parses a plain list of ForumNoteWithTag, unlike the named-list parsing in
        // getHotAndFocus.
        return ApiClient.requestList(context, url.toString(), cookie, ForumNoteWithTag.CREATOR);
    }
}
