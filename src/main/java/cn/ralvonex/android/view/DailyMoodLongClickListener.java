/*
 * On a long press of a mood entry's content, captures the screen with the entry's share title
 * through ScreenShotUtils.
 */
package cn.ralvonex.android.view;

import android.app.Activity;
import android.view.View;

import cn.ralvonex.android.util.ScreenShotUtils;

class DailyMoodLongClickListener implements View.OnLongClickListener {
    final DailyMoodView view;
    
    final String shareTitle;
    
    DailyMoodLongClickListener(DailyMoodView view, String shareTitle) {
        this.view = view;
        this.shareTitle = shareTitle;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // The view's context is cast to Activity, so the DailyMoodView must be built with an
        // Activity context; returning false leaves the press unconsumed.
        ScreenShotUtils.captureScreen((Activity) view.context, shareTitle);
        return false;
    }
    
}
