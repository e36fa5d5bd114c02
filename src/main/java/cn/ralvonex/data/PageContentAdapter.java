/*
 * Describes the paging table TB_PAGE to the shared ContentAdapter code, in the same shape as the
 * module-history adapter. It builds a content URI from the context's authority plus the pages path
 * and a matcher that tells the collection apart from one numeric row. It also supplies a
 * projection map. Inserts are accepted only on the collection URI.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页数据表的ContentProvider管理类
 */
public class PageContentAdapter extends ContentAdapter {
    /**
     * Public, unlike the module-history PATH, so classes outside this package can read it.
     */
    public static final String PATH = "pages";
    private static final int PAGES = 1;
    private static final int PAGE_ID = 2;
    /**
     * Covers _ID and all twelve PageColumnItems constants, each mapped to its own name, built once
     * when the class loads.
     */
    private static Map<String, String> sPageColumnItemsProjectionMap = createPageColumnItemsProjectionMap();

    static Map<String, String> createPageColumnItemsProjectionMap() {
        Map<String, String> pojectionMap = new HashMap<String, String>();

        pojectionMap.put(PageColumnItems._ID, PageColumnItems._ID);
        pojectionMap.put(PageColumnItems.TYPE, PageColumnItems.TYPE);
        pojectionMap.put(PageColumnItems.URL, PageColumnItems.URL);
        pojectionMap.put(PageColumnItems.EXURL, PageColumnItems.EXURL);
        pojectionMap.put(PageColumnItems.CATEGORYID, PageColumnItems.CATEGORYID);
        pojectionMap.put(PageColumnItems.NOTEID, PageColumnItems.NOTEID);
        pojectionMap.put(PageColumnItems.NOTEPAGELIST, PageColumnItems.NOTEPAGELIST);
        pojectionMap.put(PageColumnItems.ISOWNERVIEW, PageColumnItems.ISOWNERVIEW);
        pojectionMap.put(PageColumnItems.PAGEINDEX, PageColumnItems.PAGEINDEX);
        pojectionMap.put(PageColumnItems.PAGECOUNT, PageColumnItems.PAGECOUNT);
        pojectionMap.put(PageColumnItems.STEPINDEX, PageColumnItems.STEPINDEX);
        pojectionMap.put(PageColumnItems.SERVERPAGEINDEX, PageColumnItems.SERVERPAGEINDEX);
        pojectionMap.put(PageColumnItems.SERVERPAGECOUNT, PageColumnItems.SERVERPAGECOUNT);
        return pojectionMap;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, PageContentAdapter.PATH, PAGES);
        // pages/7 matches PAGE_ID and the bare pages path matches PAGES; anything else under the
        // authority is NO_MATCH.
        uriMatcher.addURI(authority, PageContentAdapter.PATH + "/#", PAGE_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        // Builds a fresh matcher each call and accepts only PAGES; a row URI such as pages/7
        // returns false.
        UriMatcher urlMatcher = getUriMatcher(context);
        int matchCode = urlMatcher.match(uri);
        return matchCode == PAGES;
    }

    @Override
    public String getTableName() {
        return "TB_PAGE";
    }

    @Override
    public Uri getContentUri(Context context) {
        String localauth = "content://" + getAuthority(context) + "/" + PageContentAdapter.PATH;
        return Uri.parse(localauth);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sPageColumnItemsProjectionMap;
    }
}
