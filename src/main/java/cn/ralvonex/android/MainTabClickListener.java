package cn.ralvonex.android;

import android.view.View;

import cn.ralvonex.android.model.TabSortEvent;
import cn.ralvonex.android.util.CmsSectionPrefs;
import cn.ralvonex.log.Logger;
import de.greenrobot.event.EventBus;

class MainTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the first tab while another tab is showing only switches to it. Tapping it again
        // while it is selected asks the list of the stored section to refresh.
        if (activity.tabHost.getCurrentTab() != 0) {
            activity.tabHost.setCurrentTab(0);
        } else {
            int index = CmsSectionPrefs.getSectionIndex(activity);
            Logger.i("MainActivity", "devnote===>>>> onTabChaged.... start to update...... = "
                    + index);
            EventBus.getDefault().post(new TabSortEvent(index, -1));
        }
    }

}
