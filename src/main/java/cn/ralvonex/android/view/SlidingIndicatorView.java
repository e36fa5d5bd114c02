/*
 * Tab indicator image one tab slot wide that slides under the chosen tab with a translate
 * animation. updateWidth must run first because slideTo multiplies by itemWidth, and offsetX and
 * currentPosition record where the last slide ended.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 
 * Tab 的 指示器
 * 
 */
public class SlidingIndicatorView extends ImageView {
    private int itemWidth;
    private int offsetX = 0;// 动画图片偏移量
    private int currentPosition = 0;// 当前页卡编号
    AnimationEndListener listener;
    private final Context context;

    public SlidingIndicatorView(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * A 1080 px screen with pageSize 4 gives 270 px for 6 pages and 360 px for 3 pages. The layout
     * params must already be LinearLayout params.
     */
    public void updateWidth(int pageCount, int pageSize) {
        DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = windowManager.getDefaultDisplay();
        mDisplay.getMetrics(dm);
        if (pageSize > 0 && pageCount > pageSize) {
            this.itemWidth = dm.widthPixels / pageSize;
        } else {
            this.itemWidth = dm.widthPixels / pageCount;
        }
        final LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        imageLayoutParams.width = itemWidth;
    }

    /**
     * 
     * @param index 页卡的号码
     */
    public void slideTo(int index) {
        // 偏移距离
        final int offset = (index - currentPosition) * itemWidth + offsetX;
        // Animates from the previous end point to the new one; with a width of 270, going from tab
        // 1 to tab 3 moves from 270 to 810.
        final Animation animation = new TranslateAnimation(offsetX, offset, 0, 0);

        this.currentPosition = index;
        this.offsetX = offset;
        // Holds the image at the end point, because the animation does not move its layout.
        animation.setFillAfter(true);
        animation.setDuration(400);
        animation.setAnimationListener(new IndicatorAnimationListener(this));
        // 添加动画特效
        this.startAnimation(animation);
    }
}
