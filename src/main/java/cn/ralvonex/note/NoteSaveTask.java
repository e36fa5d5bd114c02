/*
 * Persists a reading position on a background thread: the page index, page count, step index and
 * reply id are captured when the task is built, while the controller's page list, source note,
 * owner-only flag, user score from its session info and refresh support are read only when it
 * runs.
 */
package cn.ralvonex.note;

import cn.ralvonex.data.NotePageDao;
import cn.ralvonex.network.UserSession;

class NoteSaveTask implements Runnable {
    final int pageIndex;
    final int stepIndex;
    final int pageCount;
    final int replyId;
    final NoteContentController controller;

    NoteSaveTask(NoteContentController controller, int pageIndex, int pageCount, int stepIndex, int replyId) {
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.stepIndex = stepIndex;
        this.replyId = replyId;
    }

    @Override
    public void run() {
        NotePageDao.savePageInfo(controller.activity, controller.notePageList, controller.forumNote, pageIndex, pageCount, stepIndex, replyId, controller.showOwnerOnly, UserSession.getUserScore(controller.pageLoader), controller.supportsRefresh());
    }
}
