/*
 * Callbacks for loaded or refreshed note pages with their content, load errors as a code and
 * message, and clicked links with a URL and title.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;

public interface NoteLoadCallback {
    public void onPageLoaded(ForumNotePageList noteList, NoteContent noteContent);

    public void onPageRefreshed(ForumNotePageList noteList, NoteContent noteContent);

    public void onLoadFailed(int errorCode, String errorMsg);

    public void onLinkClicked(String url, String title);

}
