/*
 * Callbacks reporting loaded entities, a note content list with its total, and list loads with a
 * type and success flag.
 */
package cn.ralvonex.listener;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContentList;

public interface NoteLoadListener {

    void onEntitiesLoaded(Entity[] entities);

    void onNoteLoaded(NoteContentList noteContentList, int total);

    void onNoteListLoaded(int loadType, boolean success, NoteContentList noteContentList, int total);
}
