/*
 * Describes the TB_HISTORY table to the provider layer: its "historys" path, and an identity
 * projection over the type, title, URL, page index and count, time stamp, history data and user
 * columns. Its matcher separates the history list from a single entry. ContentAdapterFactory
 * chooses it by PATH, and only the list URI accepts inserts.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史信息  数据管理类
 * 
 */
public class HistoryContentAdapter extends ContentAdapter {

    /**
     * Shared with ContentAdapterFactory, which tells it apart from "historycounts" and sends that
     * segment to another adapter.
     */
    static final String PATH = "historys";
    private static final int HISTORYS = 1;
    private static final int HISTORY_ID = 2;

    /**
     * Built once when the class loads; keys and values are the same column names.
     */
    private static Map<String, String> sHistoryColumnItemsProjectionMap = createHistoryColumnItemsProjectionMap();

    static Map<String, String> createHistoryColumnItemsProjectionMap() {
        Map<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("TYPE", "TYPE");
        projectionMap.put("TITLE", "TITLE");
        projectionMap.put("URL", "URL");
        projectionMap.put("PAGEINDEX", "PAGEINDEX");
        projectionMap.put("PAGECOUNT", "PAGECOUNT");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        projectionMap.put("HISDATA", "HISDATA");
        projectionMap.put("USERID", "USERID");
        return projectionMap;
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sHistoryColumnItemsProjectionMap;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher urimatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "historys" matches HISTORYS and "historys/4" matches HISTORY_ID; any other path returns
        // NO_MATCH.
        urimatcher.addURI(authority, PATH, HISTORYS);
        urimatcher.addURI(authority, PATH + "/#", HISTORY_ID);
        return urimatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri url) {
        UriMatcher urimatcher = getUriMatcher(context);
        int urlMatcher = urimatcher.match(url);
        // A single-entry URI such as ".../historys/4" returns false.
        return urlMatcher == HISTORYS;
    }

    @Override
    public String getTableName() {
        return "TB_HISTORY";
    }

    @Override
    public Uri getContentUri(Context context) {
        // Built fresh on each call from the authority resource, using the same PATH the matcher
        // and the factory use.
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

}
