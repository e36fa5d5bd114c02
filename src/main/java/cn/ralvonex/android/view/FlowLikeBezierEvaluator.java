/*
 * Moves a point along a cubic Bezier curve from the animator's start value to its end value,
 * bending through the two control points fixed at construction; each call returns a new PointF.
 */
package cn.ralvonex.android.view;

import android.graphics.PointF;

class FlowLikeBezierEvaluator implements com.nineoldandroids.animation.TypeEvaluator<PointF> {
    final FlowLikeView flowView;
    
    private PointF pointF1;
    
    private PointF pointF2;
    
    public FlowLikeBezierEvaluator(FlowLikeView flowView, PointF pointF1, PointF pointF2) {
        this.flowView = flowView;
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }
    
    // 三阶贝塞尔曲线
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float timeLeft = 1.0f - fraction;
        PointF point = new PointF();// 结果
        
        // The weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to 1; at fraction 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        point.x = (float) Math.pow(timeLeft, 3) * startValue.x + (float) Math.pow(timeLeft, 2) * 3 * fraction * pointF1.x
                + 3 * timeLeft * (float) Math.pow(fraction, 2) * pointF2.x + (float) Math.pow(fraction, 3) * endValue.x;
        
        point.y = (float) Math.pow(timeLeft, 3) * startValue.y + (float) Math.pow(timeLeft, 2) * 3 * fraction * pointF1.y
                + timeLeft * 3 * fraction * fraction * pointF2.y + (float) Math.pow(fraction, 3) * endValue.y;
        return point;
    }
}
