/*
 * Holds the views of one history or download row. newView fills it once and stores it in the row's
 * tag, and the bind methods read it back.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class HistoryViewHolder {
	TextView titleView;

	TextView actionButton;

	View completeLayout;

	View rootLayout;

	View progressLayout;

	TextView sizeView;

	TextView statusView;

	TextView detailView;

	ProgressBar progressBar;

	TextView statusTextView;

	View actionLayout;
}
