/*
 * Draws a horizontal row of equal lines, one per page of the attached pager, and paints the
 * current page's line with the selected paint. setViewPager makes this view the pager's
 * page-change listener and reads the starting page. Each onPageSelected then stores the new page
 * and redraws. Every callback is also passed to the listener given through this view's own
 * setOnPageChangeListener. The count is fetched again from LoopPagerUtils.getPagerCount on each
 * draw.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvonex.android.R;

/**
 * A row of short lines under a pager, one a page, the current one in the selected colour
 * (attributes lineWidth, strokeWidth, gapWidth, centered, unselectedColor, isSelectedColor). It
 * listens to the pager and passes each page change on to its own listener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Both paints get the same stroke width in the constructor; they differ only by colour.
     */
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;
    private final boolean centered;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are dp values scaled by density; at density 2 a line is 24px, a gap 8px and
        // the stroke 4px.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinePageIndicator);
        lineWidth = a.getDimension(R.styleable.LinePageIndicator_lineWidth, 12 * density);
        gapWidth = a.getDimension(R.styleable.LinePageIndicator_gapWidth, 4 * density);
        float strokeWidth = a.getDimension(R.styleable.LinePageIndicator_strokeWidth, 2 * density);
        centered = a.getBoolean(R.styleable.LinePageIndicator_centered, true);
        unselectedPaint.setColor(a.getColor(R.styleable.LinePageIndicator_unselectedColor, Color.LTGRAY));
        selectedPaint.setColor(a.getColor(R.styleable.LinePageIndicator_isSelectedColor, Color.WHITE));
        // The TypedArray goes back to the pool only after every attribute has been read.
        a.recycle();
        unselectedPaint.setStrokeWidth(strokeWidth);
        selectedPaint.setStrokeWidth(strokeWidth);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This takes the pager's single listener slot, so other code that wants page events
        // registers through this indicator's setOnPageChangeListener.
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or zero pages, nothing is drawn.
        int count = viewPager == null ? 0 : LoopPagerUtils.getPagerCount(viewPager);
        if (count == 0) {
            return;
        }
        // Three lines of 24px with 8px gaps give 3*24 + 2*8 = 88px; when centred in a 200px width
        // with no padding, the first line starts at x 56.
        float total = count * lineWidth + (count - 1) * gapWidth;
        float x = getPaddingLeft() + (centered ? (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f : 0);
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
            x += lineWidth + gapWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height needs only the stroke plus vertical padding, with the stroke rounded up;
        // resolveSize then fits it to the parent's spec. The width takes whatever the parent
        // offers.
        int height = (int) Math.ceil(selectedPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The index is the one the pager reports, and onDraw compares it with each line's index.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
