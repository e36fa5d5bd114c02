package cn.ralvonex.android.view;

import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.view.View;

class FlowLikeAnimatorUpdateListener implements com.a.a.as {
    final FlowLikeView flowView;
    
    private View view;
    
    public FlowLikeAnimatorUpdateListener(FlowLikeView flowView, View view) {
        this.flowView = flowView;
        this.view = view;
    }
    
    @Override
    public void a(com.a.a.al animation) {
        // The value from l() must be a PointF, as this cast requires. Alpha is 1 minus m(), so an
        // m() of 0.25 gives 0.75.
        PointF pointF = (PointF) animation.l();
        ViewCompat.setX(view, pointF.x);
        ViewCompat.setY(view, pointF.y);
        ViewCompat.setAlpha(view, 1 - animation.m());
    }
}
