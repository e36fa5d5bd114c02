/*
 * Deletes the helper's stored DraftDao draft; started on a new thread after a successful send.
 */
package cn.ralvonex.android.listener;

class SaveDraftTask implements Runnable {
    final NoteReplyHelper owner;

    SaveDraftTask(NoteReplyHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.deleteDraft();
    }
}
