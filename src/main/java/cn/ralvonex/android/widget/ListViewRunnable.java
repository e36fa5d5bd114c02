/*
 * Runnable that calls hide() on the NotifyUpdateView it was given.
 */
package cn.ralvonex.android.widget;

class ListViewRunnable implements Runnable {
    final NotifyUpdateView view;

    ListViewRunnable(NotifyUpdateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hide();
    }
}
