/*
 * Fallback run on the UI thread when the server's day has no daily title. It takes the day before
 * the given date, makes it the current day in every date field of FocusListFragment, and starts a
 * ProgressTask for it. Because that date then equals todayDate, onLoadProgress replaces the list
 * instead of appending.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

class LoadDateRunnable implements Runnable {
    final FocusListFragment fragment;
    final String date;

    LoadDateRunnable(FocusListFragment fragment, String date) {
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public void run() {
        Date date = DateUtil.parseDate(this.date);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, -1);
        String today = DateUtil.toDateString(c.getTime());
        ValueHolder v = new ValueHolder(0, today);
        FocusListFragment.todayDate = today;
        FocusListFragment.headerDate = FocusListFragment.todayDate;
        fragment.lastDisplayedDate = FocusListFragment.todayDate;
        FocusListFragment.loadedDate = FocusListFragment.todayDate;
        new ProgressTask(fragment.getActivity(), fragment.database, fragment, v).execute();
    }
}
