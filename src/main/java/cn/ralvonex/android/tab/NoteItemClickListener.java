/*
 * Opens the long forum note behind a tapped list row. The tap is recorded as an analytics event,
 * the note screen is launched, and an unread note is then marked read. Its title is restyled in
 * place when the adapter is a ForumNoteStyler, so the whole list does not need a redraw. Rows
 * holding anything other than a LongForumNote are ignored.
 */
package cn.ralvonex.android.tab;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.log.Logger;

import com.umeng.analytics.MobclickAgent;

/**
 * NoteItemClickListener
 */
class NoteItemClickListener extends ThrottledItemClickListener {

    final LongTabFragment owner;

    NoteItemClickListener(LongTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClicked(AdapterView<?> adapter, View view, int position, long id) {
        Object value = adapter.getItemAtPosition(position);
        // Header rows added without data, such as the banner header, return null from
        // getItemAtPosition and are skipped here.
        if (value == null) {
            return;
        }
        if (value instanceof LongForumNote) {
            LongForumNote entity = (LongForumNote) value;
            Logger.debug("LongTabFragment", "zzzz longForumNote getUrl()=" + entity.getUrl());
            MobclickAgent.onEvent(owner.getActivity(), "LongTabListItemClick");
            ActivityLauncher.startLongForumNote(owner.getActivity(), entity);
            if (!entity.isReaded()) {
                entity.setReaded(true);
                // Restyles only the tapped view. Other adapter types show the new read state at
                // the next full redraw.
                if (owner.adapter != null && owner.adapter instanceof ForumNoteStyler) {
                    ((ForumNoteStyler) owner.adapter).applyTitleColor(view, entity);
                }
            }
        }
    }
}
