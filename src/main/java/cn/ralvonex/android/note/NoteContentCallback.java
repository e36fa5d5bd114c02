/*
 * Events a note content screen reports to its host: list changes, paging and refresh, replies,
 * favorite and owner-only switches, link actions, an added entity and a selected page range.
 */
package cn.ralvonex.android.note;

import cn.ralvonex.bo.ApiResult;

public interface NoteContentCallback {
    void onDataSetChanged();

    void onLoadMore();

    void onRefresh();

    void onReply(String content);

    void onFavoriteChanged(int pressType);

    void onOwnerOnlyChanged(boolean ownerOnly);

    void onDownloadLink(String url);

    void onCopyLink(String title, String url);

    void onShare(String url);

    void onEntityAdded(ApiResult result);
    void onPageRangeSelected(int from, int to);
}
