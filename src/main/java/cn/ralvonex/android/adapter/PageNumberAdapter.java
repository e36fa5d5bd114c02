/*
 * Lists page numbers from topNumber down to bottomNumber, one fixed-width cell each, and
 * highlights the selected cell. Cell width is the screen width split into displaySize equal parts,
 * computed once in the constructor. The selected cell gets red text and a 3 dp red indicator. The
 * other cells get white text and no indicator.
 */
package cn.ralvonex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.util.UiHelper;

/**
 * 页码Adapter
 *
 */
public class PageNumberAdapter extends BaseAdapter {

    private final Activity activity;
    private final int bottomNumber;
    private final int itemWidth;
    private int topNumber;
    /**
     * Starts at 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PageNumberAdapter(final Activity activity, final int bottom, final int top, int displaySize) {
        this.topNumber = top;
        this.bottomNumber = bottom;
        this.activity = activity;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer division, so displaySize must not be zero. A 1080 px screen with displaySize 5
        // gives 216 px cells.
        itemWidth = dm.widthPixels / displaySize;
    }

    /**
     * Does not notify, so the new range shows only after the next redraw.
     */
    public void setTopNumber(final int top) {
        this.topNumber = top;
    }

    /**
     * 设置列表的选中项为某位置
     *
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both ends count: bottom 1 and top 5 give 5 cells.
        return topNumber - bottomNumber + 1;
    }

    @Override
    public Object getItem(int position) {
        // Cells run downwards: with top 5, position 0 is 5 and position 4 is 1.
        return topNumber - position;
    }

    @Override
    public long getItemId(int position) {
        return topNumber - position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(activity, R.layout.page_number_view, null);
        }
        TextView tv_number = (TextView)view.findViewById(R.id.tv_number);
        ImageView iv_indicator = (ImageView)view.findViewById(R.id.iv_indicator);
        // Widths are set on every bind, recycled cells included, so all cells share itemWidth.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv_number.getLayoutParams();
        params.width = itemWidth;
        tv_number.setLayoutParams(params);

        RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams)iv_indicator.getLayoutParams();
        iv_params.width = itemWidth;
        if (i == selectedPosition) {
            iv_params.height = UiHelper.dpToPx(activity, 3);
            iv_indicator.setLayoutParams(iv_params);
            iv_indicator.setBackgroundColor(activity.getResources().getColor(R.color.red));
            iv_indicator.setVisibility(View.VISIBLE);
            tv_number.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            // GONE, not INVISIBLE, so unselected cells leave no space for the indicator.
            iv_indicator.setVisibility(View.GONE);
            tv_number.setTextColor(activity.getResources().getColor(R.color.white_text_color));
        }
        view.findViewById(R.id.tv_number).setBackgroundColor(activity.getResources().getColor(ThemeResources.getBarBackgroundColorRes(activity)));
        tv_number.setText(String.valueOf(topNumber - i));
        return view;
    }

}
