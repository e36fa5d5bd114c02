package cn.ralvonex.android.view;

/**
 * 动画监听
 * 
 */
public interface AnimationEndListener {
    /** 完成动画的事件 */
    void onAnimationEnd();
}
