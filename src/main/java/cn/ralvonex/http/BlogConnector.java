/*
 * Builds the blogger request URL for one blog post from the configured API base and hands it to
 * ApiClient, which reads the reply as a single item with the BlogContentList creator.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.config.SettingsCache;

/**
 * 与博客有关的接口
 * 
 */
public class BlogConnector {
    
    /**
     * 获取博客的博主内容
     * 
     * @param context 上下文
     * @param blogId 博客ID
     * @param postId Post ID
     * @return ApiResult对象
     */
    public static ApiResult getBlogger(Context context, int blogId, int postId) {
        // The path is appended straight after the base URL, so the configured base must end with a
        // separator.
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("blogStand/blogger");
        url.append("?blogId=").append(blogId);
        url.append("&postId=").append(postId);

        return ApiClient.requestItem(context, url.toString(), BlogContentList.CREATOR);
    }

}
