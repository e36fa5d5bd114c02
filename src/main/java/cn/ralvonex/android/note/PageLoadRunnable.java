/*
 * Deferred task that saves the presenter's note content list for one page index through
 * saveNoteCache. The list is read when run executes, not when the task is created.
 */
package cn.ralvonex.android.note;

class PageLoadRunnable implements Runnable {
    final NoteContentPresenter owner;
    final int pageIndex;


    PageLoadRunnable(NoteContentPresenter noteContentPresenter, int pageIndex) {
        this.owner = noteContentPresenter;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        owner.saveNoteCache(pageIndex, owner.noteContentList);
    }
}
