/*
 * Deferred task that stores one page's reading state through NotePageDao.savePageInfo. It combines
 * the values captured at construction with the presenter's activity, cache, note and reply
 * setting, plus the user's score, all read at run time.
 */
package cn.ralvonex.android.note;

import cn.ralvonex.data.NotePageDao;
import cn.ralvonex.network.UserSession;

class SaveNoteRunnable implements Runnable {
    final NoteContentPresenter owner;
    final int offset;
    final int type;
    final boolean replyLz;
    final int index;
    final int count;

    SaveNoteRunnable(NoteContentPresenter noteContentPresenter, int pageIndex, int localNoteSize,
                     int scrollX, int scrollY, boolean replyLz) {
        this.owner = noteContentPresenter;
        this.index = pageIndex;
        this.count = localNoteSize;
        // scrollX is kept as offset and scrollY as type, and they are passed to savePageInfo in
        // that order.
        this.offset = scrollX;
        this.type = scrollY;
        this.replyLz = replyLz;
    }

    @Override
    public void run() {
        NotePageDao.savePageInfo(owner.activity, owner.noteCache, owner.note, index, count, offset,
                type, replyLz, UserSession.getUserScore(owner.mConfig), owner.isReplyEnabled());
    }
}
