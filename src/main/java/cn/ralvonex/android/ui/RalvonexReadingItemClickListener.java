/*
 * Opens a tapped long forum note from the list of RalvonexReadingActivity. Null items and items
 * that are not a LongForumNote are skipped. The note's URL is logged and the note is launched. If
 * the note was unread, it is marked read, and when the adapter is a ForumNoteStyler the tapped
 * row's title colour is restyled at once.
 */
package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.log.Logger;

/**
 * 长篇点击监听
 *
 */
class RalvonexReadingItemClickListener extends ThrottledItemClickListener {

    final RalvonexReadingActivity owner;

    RalvonexReadingItemClickListener(RalvonexReadingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

        Object object = parent.getItemAtPosition(position);
        if (null == object || !(object instanceof LongForumNote)) {
            return;
        }
        LongForumNote longForumNote = (LongForumNote) object;
        Logger.log("LongTabFragment", "zzzz longForumNote getUrl()=" + longForumNote.getUrl());
        ActivityLauncher.startLongForumNote(owner, longForumNote);
        if (!longForumNote.isReaded()) {
            longForumNote.setReaded(true);
            if (owner.adapter != null && owner.adapter instanceof ForumNoteStyler) {
                ((ForumNoteStyler) owner.adapter).applyTitleColor(view, longForumNote);
            }
        }
    }
}
