/*
 * Wraps CMS endpoints: each method appends a path and query to the API base URL from SettingsCache
 * and delegates to ApiClient with a parser. getCmsArticlesCached builds a composite section key
 * and calls getCmsData with it. It then swaps the batch object in the result for the single
 * article list of the requested category.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.CMSArticleBatchBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.JsonParser;
import cn.ralvonex.config.SettingsCache;

import java.util.List;
import java.util.Map;

/**
 * 与CMS相关的接口
 * 
 */
public class CmsConnector {

    /** 各Section的CMSID */
    public static final String[] CATEGORIES = { "news", "ebook", "school", "emo", "biz", "digi", "auto", "health", "ent", "pic", "sport",
            "travel", "game", "fashion" };

    /**
     * 获取焦点话题列表
     * 
     * @param context 上下文
     * @param type 类型
     * @param pageSize 列表项的数目
     * @return ApiResult结果
     */
    public static ApiResult getFocusRank(Context context, int type, int pageSize) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());
        url.append("focusStand/rank?");
        url.append("type=").append(type);
        url.append("&pageSize=").append(pageSize);
        // The focus-rank reply is read as a list through ForumModule's parser.
        return ApiClient.requestListDefault(context, url.toString(), ForumModule.FORUM_MODULE_PARSER);
    }

    /**
     * 获取某一Section的文章列表
     * 
     * @param context 上下文
     * @param category Section的CMSID
     * @param pageNo 页码
     * @param pageSize 页尺寸
     * @return ApiResult 结果
     */
    public static ApiResult getCmsArticlesCached(Context context, String category, int pageNo, int pageSize) {
        // The key sent as sectionIds has the form category_pageSize_pageNo. For example, category
        // "news", pageSize 20 and pageNo 1 give "news_20_1".
        StringBuilder cacheKey = new StringBuilder(category);
        cacheKey.append("_").append(pageSize);
        cacheKey.append("_").append(pageNo);
        ApiResult result = getCmsData(context, cacheKey.toString());
        if (result != null && result.isSuccess()) {
            Object objAll = result.getData();
            // Data is cleared first. If the batch lacks the category, or its list is null, a
            // successful result then comes back with null data instead of the whole batch.
            result.setData((Object) null);
            if (objAll != null && objAll instanceof CMSArticleBatchBo) {
                CMSArticleBatchBo bo = (CMSArticleBatchBo) objAll;
                Map<String, List<Entity>> articlesMap = bo.getMap();
                // The batch map is looked up by the bare category string, not by the composite key
                // sent to the server.
                if (articlesMap != null && articlesMap.containsKey(category)) {
                    List<Entity> articles = articlesMap.get(category);
                    if (articles != null) {
                        result.setData(articles);
                    }
                }
            }
        }
        // A null or failed result from getCmsData is returned unchanged.
        return result;
    }

    /**
     * 对接口/cms/getData的封装
     * 
     * @param context 上下文
     * @param sectionIds
     * @return ApiResult 结果
     */
    public static ApiResult getCmsData(Context context, String sectionIds) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getApiBaseUrl());

        url.append("cms/getData?");
        url.append("sectionIds=").append(sectionIds);

        // sectionIds is appended as given and no cookie is sent. The reply is parsed into a
        // CMSArticleBatchBo through its creator.
        return ApiClient.requestObject(context, url.toString(), (String) null, (JsonParser) CMSArticleBatchBo.CREATOR);
    }
}
