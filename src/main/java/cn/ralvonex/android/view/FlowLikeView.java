/*
 * Floats heart images up from the bottom centre of this layout along random curves, one heart per
 * call to addLikeView. Each call adds an ImageView showing a random drawable out of nine. The
 * heart fades and scales in over 150 ms, then follows a 3 s value animation.
 * FlowLikeBezierEvaluator computes its points, running from above the existing children to a
 * random spot on the top edge. FlowLikeAnimatorUpdateListener receives each update and
 * FlowLikeAnimatorListener the events of the whole sequence. All hearts share one LayoutParams
 * object.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvonex.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlowLikeView extends RelativeLayout {

    /**
     * The size of the first drawable sets the size of every heart.
     */
    private List<Drawable> mDrawables;

    /**
     * Shared by every heart added, so changing it affects all of them.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    /**
     * Current size of this view, refreshed in onSizeChanged and zero before the first layout.
     */
    private int mWidth;

    private int mHeight;

    private int mItemWidth;

    private int mItemHeight;

    private Random mRandom;

    /**
     * Total child height, taken once it becomes positive and then frozen, so hearts added later do
     * not grow it.
     */
    private int mContentHeight;

    public FlowLikeView(Context context) {
        this(context, null);
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLikeView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init resource
        initResources();
    }

    private void initResources() {
        mDrawables = new ArrayList<Drawable>();
        // add 9 drawable
        mDrawables.add(loadDrawable(R.drawable.heart0));
        mDrawables.add(loadDrawable(R.drawable.heart1));
        mDrawables.add(loadDrawable(R.drawable.heart2));
        mDrawables.add(loadDrawable(R.drawable.heart3));
        mDrawables.add(loadDrawable(R.drawable.heart4));
        mDrawables.add(loadDrawable(R.drawable.heart5));
        mDrawables.add(loadDrawable(R.drawable.heart6));
        mDrawables.add(loadDrawable(R.drawable.heart7));
        mDrawables.add(loadDrawable(R.drawable.heart8));
        // item size is taken from the first drawable
        mItemWidth = mDrawables.get(0).getIntrinsicWidth();
        mItemHeight = mDrawables.get(0).getIntrinsicHeight();

        // bottom, horizontally centered
        mLayoutParams = new LayoutParams(mItemWidth, mItemHeight);
        mLayoutParams.addRule(CENTER_HORIZONTAL);
        mLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // make a random object
        mRandom = new Random();
    }

    /**
     * Returns the drawable for the given resource id.
     */
    private Drawable loadDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed only until the total is positive. For example, two children 40 and 60 px tall
        // give 100, and that becomes the bottom margin that lifts new hearts above them.
        if (mContentHeight <= 0) {
            // set flow view container height
            int measuredHeight = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredHeight = child.getMeasuredHeight();
                mContentHeight += measuredHeight;
            }

            mLayoutParams.bottomMargin = mContentHeight;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // get measure size.
        mWidth = getWidth();
        // Calling addLikeView while the height is still zero makes nextInt(0) in randomPoint throw
        // IllegalArgumentException.
        mHeight = getHeight();
    }

    public void addLikeView() {
        ImageView iv = new ImageView(getContext());
        // set random item image from list.
        iv.setImageDrawable(mDrawables.get(mRandom.nextInt(mDrawables.size())));
        iv.setLayoutParams(mLayoutParams);
        addView(iv);
        // playback animation
        playAnimation(iv);
    }

    private void playAnimation(View iv) {
        com.nineoldandroids.animation.AnimatorSet set = createScaleAnimatorSet(iv);
        com.nineoldandroids.animation.ValueAnimator anim = createFlowAnimator(iv);
        // play scale first and then the flow animation
        com.nineoldandroids.animation.AnimatorSet sequence = new com.nineoldandroids.animation.AnimatorSet();
        sequence.setTarget(iv);
        // The scale set must finish before the flow animator starts.
        sequence.playSequentially(set, anim);

        sequence.addListener(new FlowLikeAnimatorListener(this, iv));
        sequence.start();
    }

    private com.nineoldandroids.animation.AnimatorSet createScaleAnimatorSet(View view) {
        com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY);
        // Alpha goes up from 0.2 and scale from half size to full size, together over 150 ms.
        set.setDuration(150L);
        set.setTarget(view);
        return set;
    }

    private com.nineoldandroids.animation.ValueAnimator createFlowAnimator(View iv) {
        // Bezier control points. p1 can fall anywhere in the height, p2 only in the upper half,
        // and both lie up to 99 px left of centre.
        PointF p1 = randomPoint(1);
        PointF p2 = randomPoint(2);
        FlowLikeBezierEvaluator evaluator = new FlowLikeBezierEvaluator(this, p1, p2);

        // The heart starts centred on top of the content block. With a width of 400, item 40,
        // height 800 and content 100, the start is (180, 660).
        PointF start = new PointF((mWidth - mItemWidth) / 2, mHeight - mContentHeight - mItemHeight);
        // end position, random set
        PointF end = new PointF(mWidth / 2 + (mRandom.nextBoolean() ? 1 : -1)
                * mRandom.nextInt(100), 0);
        // Ends on the top edge, within 99 px either side of centre.
        com.nineoldandroids.animation.ValueAnimator anim = com.nineoldandroids.animation.ValueAnimator.ofObject(evaluator, start, end);
        anim.setDuration(3000L);
        anim.addUpdateListener(new FlowLikeAnimatorUpdateListener(this, iv));
        anim.setTarget(iv);
        return anim;
    }

    private PointF randomPoint(int rate) {
        PointF p = new PointF();
        p.x = mWidth / 2 - mRandom.nextInt(100);
        // The y value is in [0, mHeight / rate), so a larger rate keeps the point nearer the top.
        p.y = mRandom.nextInt(mHeight / rate);
        return p;
    }
}
