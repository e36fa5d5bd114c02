package cn.ralvonex.android.view;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.view.View;

class FlowLikeAnimatorUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final FlowLikeView flowView;
    
    private View view;
    
    public FlowLikeAnimatorUpdateListener(FlowLikeView flowView, View view) {
        this.flowView = flowView;
        this.view = view;
    }
    
    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The value from getAnimatedValue() must be a PointF, as this cast requires. Alpha is 1
        // minus getAnimatedFraction(), so a fraction of 0.25 gives 0.75.
        PointF pointF = (PointF) animation.getAnimatedValue();
        ViewCompat.setX(view, pointF.x);
        ViewCompat.setY(view, pointF.y);
        ViewCompat.setAlpha(view, 1 - animation.getAnimatedFraction());
    }
}
