package cn.ralvonex.android.ui;

/**
 * Scrolls the column screen's scroll view back to its origin, x 0 and y 0, when run.
 */
class ColumnScrollToTopRunnable implements Runnable {
    final ColumnContentActivity activity;

    ColumnScrollToTopRunnable(ColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
