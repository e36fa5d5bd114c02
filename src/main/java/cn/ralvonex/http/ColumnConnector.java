/*
 * Builds column request URLs against the API base and delegates to ApiClient.requestItem. Each
 * call uses a parser that matches its reply: the list and article calls share the ColumnList
 * parser, and the detail call uses the ColumnInfo parser.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ColumnInfo;
import cn.ralvonex.bo.ColumnList;
import cn.ralvonex.config.SettingsCache;

/**
 * 与专栏相关的接口
 * 
 */
public class ColumnConnector {

    /**
     * 获取专栏列表
     * 
     * @param context 上下文
     * @param pageNo
     * @param pageSize
     * @return ApiResult对象
     */
    public static ApiResult getColumnList(Context context, int pageNo, int pageSize) {

        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("cms/getColumn?");
        url.append("pageSize=").append(pageSize);
        url.append("&pageNo=").append(pageNo);

        // The whole page is parsed as one ColumnList item, not as a list of separate entries.
        return ApiClient.requestItem(context, url.toString(), ColumnList.COLUMN_LIST_PARSER);
    }

    /**
     * 获取专栏详细内容
     * 
     * @param context 上下文
     * @param sectionId
     * @param articleId
     * @param pageNo
     * @param pageSize
     * @return ApiResult对象
     */
    public static ApiResult getColumnInfo(Context context, int sectionId, int articleId, int pageNo, int pageSize) {
        // sectionId and articleId together select the column. The paging values are passed through
        // unchecked, so the caller supplies valid page numbers and sizes.
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("cms/getColumnInfo?");
        url.append("sectionId=").append(sectionId);
        url.append("&articleId=").append(articleId);
        url.append("&pageSize=").append(pageSize);
        url.append("&pageNo=").append(pageNo);

        return ApiClient.requestItem(context, url.toString(), ColumnInfo.COLUMN_INFO_PARSER);
    }

    /**
     * 获取专栏的文章
     * 
     * @param context 上下文
     * @param sectionId
     * @param articleId
     * @param pageNo
     * @param pageSize
     * @return ApiResult对象
     */
    public static ApiResult getColumnArticles(Context context, int sectionId, int articleId, int pageNo, int pageSize) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("cms/getColumnArticles?");
        url.append("sectionId=").append(sectionId);
        url.append("&articleId=").append(articleId);
        url.append("&pageSize=").append(pageSize);
        url.append("&pageNo=").append(pageNo);

        // Reuses the ColumnList parser, so the articles come back in the same shape as
        // getColumnList's result. They differ only in the getColumnArticles path and the section
        // and article parameters.
        return ApiClient.requestItem(context, url.toString(), ColumnList.COLUMN_LIST_PARSER);
    }
}
