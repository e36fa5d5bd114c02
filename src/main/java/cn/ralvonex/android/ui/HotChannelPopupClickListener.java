/*
 * Opens the channel chooser popup at the bottom of the screen. The popup and its list are built
 * only on the first click and kept in the activity's popupWindow field for reuse. Each click dims
 * the window to 0.6 alpha before showing the popup. The dismiss, cancel and item listeners
 * installed here each restore the alpha to 1.0.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ralvonex.util.UiHelper;

/**
 * popup的点击事件
 */
class HotChannelPopupClickListener implements View.OnClickListener {
    final HotChannelViewPagerActivity activity;

    HotChannelPopupClickListener(HotChannelViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow == null) {
            View ongoingView = activity.getLayoutInflater().inflate(R.layout.longin_ongoing,
                    null);
            ListView spView = (ListView) ongoingView.findViewById(R.id.listview);
            activity.popupWindow = new PopupWindow(ongoingView, ViewGroup.LayoutParams.MATCH_PARENT,
                    UiHelper.getScreenHeight(activity) >> 1, true);
            activity.popupWindow.setOnDismissListener(new HotChannelPopupDismissListener(this));

            // A background drawable is set because a PopupWindow without one does not dismiss on
            // outside touches or the back key.
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popupWindow.setAnimationStyle(R.style.PopupAnimation3);
            spView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            spView.setAdapter(activity.listViewAdapter);
            spView.setOnItemClickListener(new HotChannelPopupItemClickListener(this));
            ongoingView.findViewById(R.id.longin_ongoing_cancel).setOnClickListener(new HotChannelPopupCancelListener(this));
        }
        activity.setWindowAlpha(0.6f);
        // The root view serves only as the anchor; the position comes from the gravity with zero
        // offsets.
        View rootView = v.getRootView();
        activity.popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
