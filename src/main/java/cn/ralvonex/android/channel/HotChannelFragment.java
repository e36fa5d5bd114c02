/*
 * Shows a paged ranking list as a concrete subclass of the shared list fragment. It supplies the
 * layout, an adapter over the inherited entity list, a page fetch through FireConnector with a
 * page size of 20, and a cache key prefix. The tag read from the arguments feeds both the fetch
 * and the cache key, so it is set before the base class starts the first load. Tapping a row opens
 * a forum note built from that row's item and id.
 */
package cn.ralvonex.android.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.HotChannelAdapter;
import cn.ralvonex.android.bo.HotChannelBo;
import cn.ralvonex.android.channel.list.EntityListFragment;
import cn.ralvonex.android.cms.FireConnector;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumNote;

public class HotChannelFragment extends EntityListFragment {
    /**
     * Stays null until onViewCreated reads the arguments. While it is null, string concatenation
     * makes the cache key prefix "hot-channel" followed by "null".
     */
    private String tag = null;

    @Override
    protected int getLayoutId() {
        return R.layout.main_channel_content;
    }
    
    @Override
    protected BaseAdapter createAdapter() {
        return new HotChannelAdapter(getActivity(), entities);
    }

    @Override
    protected ApiResult loadData() {
        ApiResult result = null;
        // The fetch runs on a background task, so the fragment may already be detached. A null
        // result here makes loadEntities return null, and the callback then falls back to the
        // cached page.
        if (getActivity() != null) {
            result = FireConnector.getLikeRankList(getActivity().getBaseContext(), tag, category, pageNumber, 20);
        }
        return result;
    }

    @Override
    protected String getCacheKey() {
        return "hot-channel" + tag;
    }
    
    @Override
    public void onViewCreated(View view) {
        Bundle extras = getArguments();
        if (extras != null) {
            tag = extras.getString("BUNDLE_KEY_TAG");
        }
        // The tag must be read before the super call, because the base class ends by calling
        // loadPage, which relies on loadData and getCacheKey.
        super.onViewCreated(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is expected to hold HotChannelBo rows, and the cast fails for any other
        // type.
        HotChannelBo hotChannelBo = (HotChannelBo) adapter.getItem(position);
        ForumNote forumNote = new ForumNote();
        forumNote.setCategoryId(hotChannelBo.getItem());
        forumNote.setNoteId(hotChannelBo.getId());
        ActivityLauncher.startForumNote(getActivity(), forumNote);
    }

}
