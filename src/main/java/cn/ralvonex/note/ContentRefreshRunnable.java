/*
 * Runnable that stores one note content list for a given position through the controller: it
 * caches the content first, then saves it as an offline page.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.NoteContentList;

class ContentRefreshRunnable implements Runnable {
    final NoteContentController host;
    final int position;
    final NoteContentList list;

    ContentRefreshRunnable(NoteContentController host, int position, NoteContentList list) {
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
