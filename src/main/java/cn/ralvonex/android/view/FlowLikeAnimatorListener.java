package cn.ralvonex.android.view;

import android.view.View;

class FlowLikeAnimatorListener extends com.a.a.c {
    final FlowLikeView flowView;
    
    private View view;
    
    public FlowLikeAnimatorListener(FlowLikeView flowView, View view) {
        this.flowView = flowView;
        this.view = view;
    }
    
    @Override
    public void c(com.a.a.a animation) {
        super.c(animation);
        // After the superclass handling, the floating view is removed from flowView.
        this.flowView.removeView(view);
        
    }
    
}
