/*
 * Chooses the table adapter for a content URI by testing its path against each table's segment in
 * a fixed order, and returns a new adapter instance each time. A URI that matches none of the
 * segments is rejected with IllegalArgumentException instead of yielding null.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.net.Uri;

/**
 * 表格域对象工厂类
 * 
 */
public class ContentAdapterFactory {

    /**
     * 获取表格适配器
     * 
     * @param context 上下文信息
     * @param url 代理地址
     * @return 适配器
     */
    protected ContentAdapter getContentAdapter(Context context, Uri url) {
        ContentAdapter adapterInfo;

        // The last segment catches collection URIs such as "/drafts", while the full-path check
        // catches nested ones such as "/drafts/3", whose last segment is "3" but whose path
        // contains "/drafts/".
        final String urlString = url.getLastPathSegment();
        final String allUrlString = url.getPath();
        // The first branch that matches wins, so a path such as "/users/modules/" resolves to
        // UserContentAdapter.
        if (urlString.equals("users") || allUrlString.contains("/users/")) {
            adapterInfo = new UserContentAdapter();
        } else if (urlString.equals("modulegroups") || allUrlString.contains("/modulegroups/")) {
            adapterInfo = new ModuleGroupContentAdapter();
        } else if (urlString.equals("modules") || allUrlString.contains("/modules/")) {
            adapterInfo = new ModuleContentAdapter();
        } else if (urlString.equals("historycounts")) {
            adapterInfo = new HistoryCountContentAdapter();
        } else if (urlString.equals(HistoryContentAdapter.PATH) || allUrlString.contains("/" + HistoryContentAdapter.PATH + "/")) {
            adapterInfo = new HistoryContentAdapter();
        } else if (urlString.equals("modulehistorys") || allUrlString.contains("/modulehistorys/")) {
            adapterInfo = new ModuleHistoryContentAdapter();
        } else if (urlString.equals("pages") || allUrlString.contains("/pages/")) {
            adapterInfo = new PageContentAdapter();
        } else if (urlString.equals("plans") || allUrlString.contains("/plans/")) {
            adapterInfo = new SplashPlanContentAdapter();
        } else if (urlString.equals(ConfigContentAdapter.PATH) || allUrlString.contains("/" + ConfigContentAdapter.PATH + "/")) {
            adapterInfo = new ConfigContentAdapter();
        } else if (urlString.equals("userInfos") || allUrlString.contains("/userInfos/")) {
            adapterInfo = new UserInfoContentAdapter();
        } else if (urlString.equals(DraftContentAdapter.PATH) || allUrlString.contains("/" + DraftContentAdapter.PATH + "/")) {
            adapterInfo = new DraftContentAdapter();
        } else if (urlString.equals("imcontacts") || allUrlString.contains("/imcontacts/")) {
            adapterInfo = new IMContactContentAdapter();
        } else if (urlString.equals("immessages") || allUrlString.contains("/immessages/")) {
            adapterInfo = new IMContactMsgContentAdapter();
        } else if (urlString.equals("useraccounts") || allUrlString.contains("/useraccounts/")) {
            adapterInfo = new UserAccountContentAdapter();
        } else {
            // Unknown tables end here rather than returning null, so callers need not null-check
            // the result.
            throw new IllegalArgumentException("Unknown URI " + url);
        }
        return adapterInfo;
    }

}
