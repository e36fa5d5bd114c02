/*
 * Runnable that sets the menu activity's pendingNoteOpened flag back to false when it runs.
 */
package cn.ralvonex.android;

class MenuResetTask implements Runnable {

    final MenuMainActivity activity;

    MenuResetTask(MenuMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pendingNoteOpened = false;
    }

}
