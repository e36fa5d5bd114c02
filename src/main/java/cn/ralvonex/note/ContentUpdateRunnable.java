/*
 * Runnable holding a position and a content list; when run, it asks the controller to cache that
 * content and then write it as the offline page for that position.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.NoteContentList;

class ContentUpdateRunnable implements Runnable {
    final NoteContentController host;
    final int position;
    final NoteContentList list;

    ContentUpdateRunnable(NoteContentController host, int position, NoteContentList list) {
        this.host = host;
        this.position = position;
        this.list = list;
    }

    @Override
    public void run() {
        host.cacheNoteContent(this.position, list);
        host.saveOfflinePage(this.position, list);
    }
}
