package cn.ralvonex.android.ui;

/**
 * Refreshes the classic screen's year list around activity.currentYear. The year adapter takes
 * that year as its top number, selects position 0 and redraws, and then the activity shows that
 * year.
 */
class ClassicRefreshRunnable implements Runnable {
    final ClassicActivity activity;

    ClassicRefreshRunnable(ClassicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.yearAdapter.setTopNumber(activity.currentYear);
        activity.yearAdapter.setSelectedPosition(0);
        activity.yearAdapter.notifyDataSetChanged();

        activity.showYear(activity.currentYear);
    }
}
