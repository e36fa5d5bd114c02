/*
 * Exposes one loaded post page: its index, its page list and its display entities.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;

import java.util.ArrayList;

public interface NotePageSource {

    int getPageIndex();

    ForumNotePageList getPageList();

    ArrayList<Entity> getItems();
}
