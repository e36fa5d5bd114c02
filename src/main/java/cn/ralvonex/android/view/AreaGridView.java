/*
 * Reports the grid's full content height by measuring it with an effectively unbounded AT_MOST
 * height.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 应用中内容区域的gridview view
 */
public class AreaGridView extends GridView {

    public AreaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 按全部内容展开高度，不使用自身滚动
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by two keeps the size inside the 30-bit size field of a MeasureSpec, clear of
        // the two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
