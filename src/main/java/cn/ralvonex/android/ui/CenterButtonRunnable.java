/*
 * Centers the column screen's title horizontally: stores the title's current width in titleOffset,
 * sets its left margin to half the screen width minus half that width, then shows it. A 1080 px
 * screen and 300 px title give 540 − 150 = 390 px.
 */
package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvonex.util.UiHelper;

/** 栏目内容列表界面 Runnable实例 单中部按钮操作 **/
class CenterButtonRunnable implements Runnable {

    final ColumnContentActivity columnActivity;

    CenterButtonRunnable(final ColumnContentActivity columnActivity) {
        this.columnActivity = columnActivity;
    }

    @Override
    public void run() {
        columnActivity.titleOffset = columnActivity.titleView.getWidth();
        RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams) columnActivity.titleView.getLayoutParams();
        paramsButton.setMargins(UiHelper.getScreenWidth(columnActivity) / 2 - columnActivity.titleOffset / 2, 0, 0, 0);
        columnActivity.titleView.setLayoutParams(paramsButton);
        columnActivity.titleView.setVisibility(View.VISIBLE);
    }
}
