/*
 * Caches one column row's title, author, info, picture and divider views for reuse.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ColumnViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView infoView;
    ImageView imageView;
    View dividerView;
}
