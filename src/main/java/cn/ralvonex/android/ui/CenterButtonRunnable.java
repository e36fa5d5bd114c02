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
        columnActivity.centerButtonWidth = columnActivity.centerButton.getWidth();
        RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams) columnActivity.centerButton.getLayoutParams();
        paramsButton.setMargins(UiHelper.getScreenWidth(columnActivity) / 2 - columnActivity.centerButtonWidth / 2, 0, 0, 0);
        columnActivity.centerButton.setLayoutParams(paramsButton);
        columnActivity.centerButton.setVisibility(View.VISIBLE);
    }
}
