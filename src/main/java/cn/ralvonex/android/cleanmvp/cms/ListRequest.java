package cn.ralvonex.android.cleanmvp.cms;

import cn.ralvonex.android.cleanmvp.Request;

/**
 * One page request of a CMS channel list: the page size, the sort order (which also keys the
 * cache), the channel's section ids, the paging cursor, and where the result goes (0 first load,
 * 1 refresh, 2 next page; a refresh's page is cached).
 */
public class ListRequest<T> implements Request {
    private final boolean refresh;
    private final int pageSize;
    private final int pageIndex;
    private final String cacheKeySuffix;
    private final String categoryId;
    private final int cacheMode;

    public ListRequest(boolean refresh, int pageSize, int pageIndex, String cacheKeySuffix, String categoryId,
            int cacheMode) {
        this.refresh = refresh;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.cacheKeySuffix = cacheKeySuffix;
        this.categoryId = categoryId;
        this.cacheMode = cacheMode;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getCacheKeySuffix() {
        return cacheKeySuffix;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCacheMode() {
        return cacheMode;
    }
}
