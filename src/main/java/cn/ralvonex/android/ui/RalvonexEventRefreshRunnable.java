package cn.ralvonex.android.ui;

class RalvonexEventRefreshRunnable implements Runnable {
    final RalvonexEventActivity activity;

    RalvonexEventRefreshRunnable(RalvonexEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The year strip starts again from the new latest year before the pager is rebuilt for it.
        activity.numberAdapter.setTopNumber(activity.currentYear);
        activity.numberAdapter.setSelectedPosition(0);
        activity.numberAdapter.notifyDataSetChanged();
        activity.showYear(activity.currentYear);
    }
}
