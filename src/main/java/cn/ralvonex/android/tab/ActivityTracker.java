package cn.ralvonex.android.tab;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The fragment tab screens that are created and not yet destroyed, and the one resumed last; the
 * FragmentTabActivityBase counterpart of TabUtil's tab list.
 */
class ActivityTracker {
    private static final List<Activity> activities = Collections.synchronizedList(new ArrayList<Activity>());
    private static final AtomicReference<Activity> resumed = new AtomicReference<Activity>();

    static void register(Activity activity) {
        activities.add(activity);
    }

    /**
     * Forgets the activity, and clears the resumed one only if it is this activity.
     */
    static void unregister(Activity activity) {
        activities.remove(activity);
        resumed.compareAndSet(activity, null);
    }

    static void onResumed(Activity activity) {
        resumed.set(activity);
    }
}
