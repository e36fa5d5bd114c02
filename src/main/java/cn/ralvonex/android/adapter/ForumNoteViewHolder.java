/*
 * Caches the child views of a forum note row so rebinding skips lookups.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.TextView;

class ForumNoteViewHolder {
    TextView indexView;
    TextView titleView;
    TextView authorView;
    TextView countView;
    TextView timeView;
    View divider;
}
