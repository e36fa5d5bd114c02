/*
 * Runnable that writes the controller's note key, note id and page list to the note cache, reading
 * those fields when it runs rather than when it is built.
 */
package cn.ralvonex.note;

import cn.ralvonex.cache.NoteCache;

class NoteCacheTask implements Runnable {
    final NoteContentController controller;

    NoteCacheTask(NoteContentController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        NoteCache.saveForumNotePageList(controller.activity, controller.noteKey, controller.noteId, controller.notePageList);
    }
}
