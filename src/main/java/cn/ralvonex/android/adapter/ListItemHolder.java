/*
 * Holds the avatar, title, badge and divider views of one list row, so the row's children are
 * looked up once.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
    ImageView avatarView;
    TextView titleView;
    ImageView badgeView;
    View dividerView;

}
