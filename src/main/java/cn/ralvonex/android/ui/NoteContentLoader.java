/*
 * A NoteContentController for the note content activity that cleans reply text as it arrives, both
 * from network page fetches and from entities handed to onEntitiesLoaded, before the base class
 * handles them. Cancelling a load finishes the activity.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.widget.ListView;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.note.NoteAdapterFactory;
import cn.ralvonex.note.NoteContentController;

class NoteContentLoader extends NoteContentController {

    final NoteContentActivity activity;


    /**
     * Two activities are taken: the base controller gets activity, while this class keeps
     * noteActivity so that cancelling can finish it.
     */
    public NoteContentLoader(NoteContentActivity noteActivity, Activity activity, SessionInfo accountSession, ListView contentListView,
            ForumNote forumNote, NoteAdapterFactory factory) {
        super(activity, accountSession, contentListView, forumNote, factory);
        this.activity = noteActivity;
    }


    @Override
    protected ApiResult fetchNoteFromNetwork(String categoryId, int noteId, int pageIndex, String sort, boolean sortAsc) {
        ApiResult result = super.fetchNoteFromNetwork(categoryId, noteId, pageIndex, sort, sortAsc);
        if (result != null && result.isSuccess()) {
            NoteContentList noteContentCommentList = (NoteContentList)result.getData();
            if (noteContentCommentList.getList() != null && noteContentCommentList.getList().size() > 0) {
                for (Entity noteContent : noteContentCommentList.getList()) {
                    onOwnerEntityReceived(noteContent);
                }
            }
        }
        return result;
    }


    @Override
    public void onEntitiesLoaded(Entity[] entities) {
        if (entities != null && entities.length > 0) {
            for (Entity entity : entities) {
                onOwnerEntityReceived(entity);
            }
        }
        // Text is cleaned before the base class sees the entities.
        super.onEntitiesLoaded(entities);
    }


    private void onOwnerEntityReceived(Entity entity) {
        // Entities of any other type pass through unchanged.
        if (entity instanceof NoteContent) {
            NoteContent c = (NoteContent)entity;
            if (c.getContent() != null) {
                c.setContent(c.getContent().replaceAll("　　", "").replaceAll("(\n){2,}", "\n"));
            }
            if (c.getDescription() != null) {
                c.setDescription(c.getDescription().replaceAll("　　", ""));
            }
        }
    }


    @Override
    public void onLoadCancelled(Object object) {
        activity.finish();
    }

}
