/*
 * Describes the TB_DRAFT table to the provider layer: its "drafts" URI path, an identity
 * projection over the id, user, title, content and time-stamp columns, and a matcher that
 * separates the draft list from a single draft. DraftDataManager builds its URIs from it, and
 * ContentAdapterFactory selects it by PATH.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 草稿数据代理实现类
 * 
 */
public class DraftContentAdapter extends ContentAdapter {

    private static final int DRAFTS = 1;

    private static final int DRAFT_ID = 2;

    static final String PATH = "drafts";

    /**
     * Built once when the class loads and shared by all instances.
     */
    private static Map<String, String> sDraftColumnItemsProjectionMap = createDraftColumnItemsProjectionMap();

    static Map<String, String> createDraftColumnItemsProjectionMap() {
        Map<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("USERID", "USERID");
        projectionMap.put("TITLE", "TITLE");
        projectionMap.put("CONTENT", "CONTENT");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        return projectionMap;
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sDraftColumnItemsProjectionMap;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher urimatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "drafts" maps to DRAFTS and "drafts/12" to DRAFT_ID; "drafts/abc" does not match,
        // because # only accepts digits.
        urimatcher.addURI(authority, PATH, DRAFTS);
        urimatcher.addURI(authority, PATH + "/#", DRAFT_ID);
        return urimatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri url) {
        UriMatcher urimatcher = getUriMatcher(context);
        int urlMatcher = urimatcher.match(url);
        // Inserts are accepted only on the list URI, never on a single-draft URI.
        return urlMatcher == DRAFTS;
    }

    @Override
    public String getTableName() {
        return "TB_DRAFT";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

}
