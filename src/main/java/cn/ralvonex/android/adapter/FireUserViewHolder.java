/*
 * Caches the child views of one user row, so a recycled row does not call findViewById again.
 */
package cn.ralvonex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FireUserViewHolder {

    TextView nameView;

    TextView descView;

    ImageView avatarView;

    View dividerView;

}
