/*
 * Describes the TB_CONFIG name/value table to the content provider layer: its URI path "configes",
 * an identity column projection, and a matcher that separates the whole collection from a single
 * row. ConfigDBDataManager and ContentAdapterFactory both work from it.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置代理类
 * 
 */
class ConfigContentAdapter extends ContentAdapter {

    /**
     * Shared with ContentAdapterFactory, which selects this adapter when a URI ends in or contains
     * this segment.
     */
    static final String PATH = "configes";

    private static final int CONFIGS = 1;

    private static final int CONFIG_ID = 2;

    /**
     * Built once at class load; every column maps to itself.
     */
    private static Map<String, String> sConfigColumnItemsProjectionMap = createConfigColumnItemsProjectionMap();

    /**
     * 构造Map
     * 
     * @return Map
     */
    static Map<String, String> createConfigColumnItemsProjectionMap() {
        Map<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("CONFIGNAME", "CONFIGNAME");
        projectionMap.put("CONFIGVALUE", "CONFIGVALUE");

        return projectionMap;
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sConfigColumnItemsProjectionMap;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String authority = getAuthority(context);
        // Rebuilt on each call: "configes" matches CONFIGS and "configes/7" matches CONFIG_ID,
        // while any other path gives NO_MATCH.
        UriMatcher urimatcher = new UriMatcher(UriMatcher.NO_MATCH);
        urimatcher.addURI(authority, PATH, CONFIGS);
        urimatcher.addURI(authority, PATH + "/#", CONFIG_ID);
        return urimatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri url) {
        UriMatcher urimatcher = getUriMatcher(context);
        int urlMatcher = urimatcher.match(url);
        // Only the collection URI accepts inserts; a row URI such as ".../configes/7" returns
        // false.
        return urlMatcher == CONFIGS;
    }

    @Override
    public String getTableName() {
        return "TB_CONFIG";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

}
