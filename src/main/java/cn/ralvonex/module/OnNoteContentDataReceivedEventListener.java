package cn.ralvonex.module;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContentList;

/**
 * Callbacks of the streamed note content (NoteContentAsyncLoadUtils), run on the loading thread: the
 * page header first, then the floors in batches, then completion.
 */
public interface OnNoteContentDataReceivedEventListener {
    void OnForumNotePageDataReceived(NoteContentList noteList, int pageRecordCount);

    void OnNoteContentReceived(Entity[] entities);

    void OnNoteDataReceiveCompleted(int pageIndex, boolean onlyPublisher, NoteContentList noteList, int count);
}
