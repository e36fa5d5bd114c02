package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;

/**
 * 侧边菜单: the user's avatar and name over the list of entries (R.layout.left_slide_select_view);
 * a click on an entry selects it and is handed to the listener.
 */
public class LeftSildeSelectView extends LinearLayout implements View.OnClickListener {
    private static final int[] ITEMS = { R.id.jk_focus, R.id.jk_article, R.id.jk_column, R.id.jk_column_long,
            R.id.jk_hot, R.id.jk_bener, R.id.classics_simple, R.id.jk_manager };
    private OnViewSelectedListener listener;

    public LeftSildeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.left_slide_select_view, this);
        for (int id : ITEMS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnLeftOnClickListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }

    public ImageView getCircularImageView() {
        return (ImageView) findViewById(R.id.user_avatar);
    }

    public TextView getUserNameTv() {
        return (TextView) findViewById(R.id.user_name);
    }

    public void setUserInfoVisibility(int visibility) {
        getUserNameTv().setVisibility(visibility);
    }

    /** Marks the entry with this id as the current one. */
    public void setSelectedItem(int id) {
        for (int item : ITEMS) {
            findViewById(item).setSelected(item == id);
        }
    }

    @Override
    public void onClick(View v) {
        setSelectedItem(v.getId());
        if (listener != null) {
            listener.onViewClick(v);
        }
    }
}
