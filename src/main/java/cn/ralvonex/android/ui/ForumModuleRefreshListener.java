/*
 * On a data-change callback, redraws the page for the activity's current tab; if no page is
 * registered under that tag, nothing happens.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.facade.FacadeListener;

/**
 * 监听器，收到回调时刷新当前标签页的数据
 */

class ForumModuleRefreshListener implements FacadeListener {
    final ForumModuleActivity activity;

    ForumModuleRefreshListener(ForumModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        ForumModulePage tabPage = activity.tabs.get(activity.currentTab);
        if (tabPage != null) {
            tabPage.notifyChanged();
        }
    }
}
