package cn.ralvonex.android.ui;

import android.util.SparseArray;

import cn.ralvonex.android.config.SplashSettings;

import java.util.concurrent.Executor;

/**
 * The year pages of RalvonexEventActivity; the activity itself decides when a newer year takes
 * over.
 */
class RalvonexEventPagerAdapter extends DayPagerAdapter {

    RalvonexEventPagerAdapter(RalvonexEventActivity activity, SplashSettings settings, Executor executor,
            SparseArray<RalvonexEventViewHolder> holders, int latestYear) {
        super(activity, settings, executor, holders, latestYear, activity);
    }
}
