/*
 * Runnable that puts the fragment's pull-to-refresh list into its refreshing state;
 * refreshWithDelay posts it 800 ms later.
 */
package cn.ralvonex.android.cleanmvp.view;

class DelayedRefreshTask implements Runnable {
    final TabListFragment owner;

    DelayedRefreshTask(TabListFragment tabListFragment) {
        this.owner = tabListFragment;
    }

    @Override
    public void run() {
        this.owner.listView.setRefreshing();
    }
}
