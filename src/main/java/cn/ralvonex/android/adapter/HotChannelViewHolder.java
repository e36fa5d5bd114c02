/*
 * Holds the views of one hot channel row, filled by HotChannelAdapter when the row is inflated.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.TextView;

class HotChannelViewHolder {
	TextView titleView;

	TextView countView;

	TextView authorView;

	View divider;
}
