/*
 * Removes the animated child view from its FlowLikeView once the animation ends, so each finished
 * floating view leaves the layout.
 */
package cn.ralvonex.android.view;

import android.view.View;

class FlowLikeAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FlowLikeView flowView;
    
    private View view;
    
    public FlowLikeAnimatorListener(FlowLikeView flowView, View view) {
        this.flowView = flowView;
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        super.onAnimationEnd(animation);
        this.flowView.removeView(view);
        
    }
    
}
