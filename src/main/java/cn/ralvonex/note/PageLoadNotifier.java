/*
 * Background job that fetches one page through the controller and, when the fetch succeeds and the
 * controller is still on that page, posts the content list to the handler as message 3 for the UI
 * thread.
 */
package cn.ralvonex.note;

import android.os.Message;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.NoteContentList;

class PageLoadNotifier implements Runnable {
    final NoteContentController host;
    final int index;

    PageLoadNotifier(NoteContentController host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        ApiResult apiResult = host.fetchPage(null, index, true);
        if (apiResult != null && apiResult.isSuccess()) {
            NoteContentList list = (NoteContentList) apiResult.getData();
            if (host.currentPageIndex == index) {
                Message message = host.messageHandler.obtainMessage(3);
                message.obj = list;
                host.messageHandler.sendMessage(message);
            }
        }
    }
}
