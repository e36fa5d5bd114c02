/*
 * When run, sets the given history adapter's clickBlocked field back to false.
 */
package cn.ralvonex.android.adapter;

class ClearFlagRunnable implements Runnable {
    final HistoryCursortAdapter adapter;

    ClearFlagRunnable(HistoryCursortAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.clickBlocked = false;
    }
}
