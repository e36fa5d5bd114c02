/*
 * Caches a mark row's child views so getView skips repeated lookups.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MarkViewHolder {
    TextView titleView;
    TextView contentView;
    TextView timeView;
    ImageView imageView;
    View divider;
}
