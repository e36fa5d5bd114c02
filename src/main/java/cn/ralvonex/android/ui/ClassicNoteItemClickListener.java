/*
 * Opens a tapped forum note from the classic list of RalvonexEventViewHolder. Items that are null
 * or not a ForumNote are skipped. Before the launch it sends a Umeng event with the category id
 * and a combined category and note key. After the launch an unread note is marked read, and when
 * the adapter is a ForumNoteStyler the tapped row's title colour is restyled at once.
 */
package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.bo.ForumNote;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 经典BBS点击监听
 *
 */
class ClassicNoteItemClickListener extends ThrottledItemClickListener {

    final RalvonexEventViewHolder owner;

    ClassicNoteItemClickListener(RalvonexEventViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (null == object || !(object instanceof ForumNote)) {
            return;
        }
        ForumNote forumNote = (ForumNote) object;
        Map<String, String> map = new HashMap<String, String>();
        map.put("CategoryId", forumNote.getCategoryId());
        // For category 7 and note 42, the value is "7_42".
        map.put("NoteInfo", forumNote.getCategoryId() + "_" + forumNote.getNoteId());
        MobclickAgent.onEvent(owner.activity, "MoreTabClassicToNoteContent", map);
        ActivityLauncher.startForumNote(owner.activity, forumNote);
        if (!forumNote.isReaded()) {
            forumNote.setReaded(true);
            if (owner.adapter instanceof ForumNoteStyler) {
                owner.adapter.applyTitleColor(view, forumNote);
            }
        }
    }
}
