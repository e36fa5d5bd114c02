/*
 * Handles taps on list rows that hold a ForumNote; rows holding anything else are ignored. A tap
 * logs an analytics event, opens the note either in the native note screen or in a web view at its
 * URL, and marks an unread note as read. Clicks arrive through ThrottledItemClickListener's
 * onItemClicked, and every lookup goes through the owning TabListFragment's activity and adapter.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.cleanmvp.favorite.CmsFavorManager;
import cn.ralvonex.android.data.ForumNoteTagHelper;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.log.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class NoteItemClickListener extends ThrottledItemClickListener {
    final TabListFragment owner;

    NoteItemClickListener(TabListFragment tabListFragment) {
        this.owner = tabListFragment;
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        Object itemAtPosition = adapterView.getItemAtPosition(position);
        Logger.debug(TabListFragment.logTag, "samtest....onItemClick==>>>>> position ===>>> " + position + "; object = " + itemAtPosition);
        if (itemAtPosition instanceof ForumNote) {
            ForumNote forumNote = (ForumNote) itemAtPosition;
            // A note with no tags and a nonzero note id opens in the native note screen. A tagged
            // note, or one whose id is 0, opens in the web view at its URL instead.
            if (!ForumNoteTagHelper.hasTags(this.owner.getActivity(), forumNote) && forumNote.getNoteId() != 0) {
                HashMap map = new HashMap();
                // The category value joins the id and the name, e.g. id "7" and name "News" give
                // "7_News".
                map.put("forumNoteCategory", forumNote.getCategoryId() + "_" + forumNote.getCategoryName());
                map.put("forumNoteSectionId", CmsFavorManager.getSectionName(forumNote.getSectionId()));
                MobclickAgent.onEvent(this.owner.getActivity(), "CareNoteContentClickInfo", map);
                ActivityLauncher.startForumNote(this.owner.getActivity(), forumNote);
            } else {
                HashMap map = new HashMap();
                map.put("forumNoteCategoryId", forumNote.getCategoryId());
                // This value joins the category id and the note id, e.g. category "7" and note 42
                // give "7_42".
                map.put("forumNoteNoteId", forumNote.getCategoryId() + "_" + String.valueOf(forumNote.getNoteId()));
                MobclickAgent.onEvent(this.owner.getActivity(), "NoteWebViewClickInfo", map);
                ActivityLauncher.startWebView(this.owner.getActivity(), forumNote.getUrl(), WebViewActivity.WebViewEnum.WEB.getId());
            }
            // Only the first open of an unread note recolors its row title and saves its tags in
            // the background; later clicks skip both.
            if (!forumNote.isReaded()) {
                forumNote.setReaded(true);
                // adapter is declared as MixedEntityAdapter, so this passes only when that adapter
                // also implements ForumNoteStyler.
                if (this.owner.adapter != null && this.owner.adapter instanceof ForumNoteStyler) {
                    this.owner.adapter.applyTitleColor(view, forumNote);
                }
                ForumNoteTagHelper.saveTagsAsync(this.owner.getActivity(), forumNote);
            }
        }
    }
}
