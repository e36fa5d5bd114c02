/*
 * Timer task that calls the note activity's refreshPage when it fires, on the timer's thread.
 */
package cn.ralvonex.android.ui;

import java.util.TimerTask;

class NoteRefreshTask extends TimerTask {

    final WebViewNoteActivity owner;

    NoteRefreshTask(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshPage();
    }

}
