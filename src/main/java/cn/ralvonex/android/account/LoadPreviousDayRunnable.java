/*
 * Moves a pull-up's previous-day load onto the UI thread by calling
 * FocusListFragment.loadPreviousDay.
 */
package cn.ralvonex.android.account;

class LoadPreviousDayRunnable implements Runnable {
    final FocusListFragment fragment;

    LoadPreviousDayRunnable(FocusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPreviousDay();
    }
}
