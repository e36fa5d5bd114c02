/*
 * Caches a text row's title and divider views for reuse.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.TextView;

class TextViewHolder {
    TextView titleView;
    View dividerView;
}
