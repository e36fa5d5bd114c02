/*
 * Builds the home menu grid of eight entries. A position indexes the parallel arrays: the icon
 * (normal or night set), the label from the welcomechannel string array, and the menu id that
 * getItem returns. Night mode is fixed when the adapter is created, and it also picks the row
 * background colour.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;

public class GridviewAdapter extends BaseAdapter {

    private String[] menuChannels;
    private boolean isNightMode;
    private Context mContext;
    /**
     * Both icon arrays hold 8 entries, in the same order as menuIds and the welcomechannel labels.
     */
    private static final int[] itemImages_normal = new int[] { R.drawable.btn_firstforum, R.drawable.btn_firstbook,
            R.drawable.btn_firstblog, R.drawable.btn_firstusercenter, R.drawable.btn_firsthistory,
            R.drawable.btn_firstmark, R.drawable.btn_firstdownload, R.drawable.btn_firstsetting };
    private static final int[] itemImages_nightmode = new int[] { R.drawable.btn_firstforum_night,
            R.drawable.btn_firstbook_night, R.drawable.btn_firstblog_night, R.drawable.btn_firstusercenter_night,
            R.drawable.btn_firsthistory_night, R.drawable.btn_firstmark_night, R.drawable.btn_firstdownload_night,
            R.drawable.btn_firstsetting_night };

    /**
     * getItem returns these values, for example position 0 gives 12 and position 7 gives 6. A
     * click handler can therefore map a tapped cell to its entry.
     */
    private static final int[] menuIds = new int[] { 12, // 天涯论坛
            11, // 天涯文学
            10, // 天涯博客
            14, // 用户中心
            1, // 浏览历史
            3, // 收藏
            9, // 离线浏览
            6 // 选项
    };

    public GridviewAdapter(Context context, boolean isNightMode) {

        this.mContext = context;
        this.isNightMode = isNightMode;
        // The string array must have at least as many entries as menuIds, or getView goes out of
        // range.
        menuChannels = mContext.getResources().getStringArray(R.array.welcomechannel);
    }

    public int getCount() {
        return menuIds.length;
    }

    public Object getItem(int position) {
        return menuIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // There is only one layout, so any non-null recycled view can be reused.
        if (convertView == null)
            convertView = View.inflate(mContext, R.layout.menu_buttonitem, null);

        ImageView ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
        TextView ItemText = (TextView) convertView.findViewById(R.id.ItemText);

        // The background colour is set on both branches to match the chosen icon set.
        int[] itemImages = itemImages_normal;
        if (isNightMode) {
            itemImages = itemImages_nightmode;
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray_night));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
        }

        int count = itemImages.length;
        // Each pass writes the entry at position, so the cell ends up showing that position's icon
        // and label.
        for (int i = 0; i < count; ++i) {
            ItemImage.setImageResource(itemImages[position]);
            ItemText.setText(menuChannels[position]);
        }
        return convertView;
    }

}
