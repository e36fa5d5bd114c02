/*
 * Caches a choice row's check icon, label and divider for reuse.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChoiceViewHolder {
    ImageView checkIcon;
    TextView labelView;
    View divider;
}
