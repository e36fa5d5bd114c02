/*
 * Click handler that flips the activity-wide firstLoad flag and shows or hides this view's
 * description bar to match; true means hidden.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 点击隐藏显示描述信息
 */
class DescriptionToggleListener implements View.OnClickListener {
    final ImageNodeView view;

    DescriptionToggleListener(ImageNodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The flag lives on the activity, so the choice carries over to other pages, which read it
        // in ImageNodePagerAdapter.setPrimaryItem.
        view.activity.firstLoad = !view.activity.firstLoad;
        if (view.activity.firstLoad) {
            view.descriptionView.setVisibility(View.GONE);
        } else {
            view.descriptionView.setVisibility(View.VISIBLE);
        }
    }
}
