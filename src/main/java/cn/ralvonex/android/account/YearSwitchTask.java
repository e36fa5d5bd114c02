/*
 * Runs on the UI thread after shouldLoadPage raises latestYear: moves the strip's top number and
 * selection to the new year, then showYear rebuilds the pager there.
 */
package cn.ralvonex.android.account;

class YearSwitchTask implements Runnable {
    final YearFragment yearFragment;

    YearSwitchTask(YearFragment yearFragment) {
        this.yearFragment = yearFragment;
    }
    
    @Override
    public void run() {
        yearFragment.yearListAdapter.setTopNumber(yearFragment.latestYear);
        yearFragment.yearListAdapter.setSelectedPosition(0);
        yearFragment.yearListAdapter.notifyDataSetChanged();
        yearFragment.showYear(yearFragment.latestYear);
    }
}
