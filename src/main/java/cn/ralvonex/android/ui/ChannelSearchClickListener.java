package cn.ralvonex.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * Opens the search screen from the channel manager after logging an OpenSearch Umeng event.
 */
class ChannelSearchClickListener implements View.OnClickListener {
    final ChannelManagerActivity activity;

    ChannelSearchClickListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view must be a TextView or the cast throws; the check below returns early only for a
        // null view.
        TextView button = (TextView) v;
        if (button == null) {
            return;
        }
        MobclickAgent.onEvent(activity, "OpenSearch");
        // 搜索
        final Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
