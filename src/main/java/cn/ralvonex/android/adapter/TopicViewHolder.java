/*
 * Plain field holder for one topic row: avatar, title, date, count and author views plus two
 * divider views.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.view.RoundedImageView;

/**
 * 利用此类减少未必须要的findViewById
 *
 */
class TopicViewHolder {
    RoundedImageView avatarView;
    TextView titleView;
    TextView dateView;
    TextView countView;
    TextView authorView;
    View divider;
    View bottomDivider;
}
