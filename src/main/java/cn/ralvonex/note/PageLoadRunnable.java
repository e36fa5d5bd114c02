/*
 * Background job that fetches the page after pageIndex through the controller, passing false as
 * the flag and ignoring the result.
 */
package cn.ralvonex.note;

class PageLoadRunnable implements Runnable {
    final NoteContentController host;
    final int pageIndex;

    PageLoadRunnable(NoteContentController host, int pageIndex) {
        this.host = host;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        host.fetchPage(null, pageIndex + 1, false);
    }
}
