/*
 * Decides, from a page index and a page size, whether a RalvonexEventViewHolder should load that
 * page.
 */
package cn.ralvonex.android.ui;

public interface PageChangeFilter {
    boolean shouldLoadPage(RalvonexEventViewHolder ralvonexEventViewHolder, int pageIndex,
                           int pageSize);
}
