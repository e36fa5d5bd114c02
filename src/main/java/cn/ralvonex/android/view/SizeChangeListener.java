package cn.ralvonex.android.view;

/**
 * 控件布局大小发生变化的接口定义
 * 
 */
public interface SizeChangeListener {
    /**
     * 对象整体尺寸发生改变时触发
     * 
     * @param h 控件之前的高度
     * @param w 控件之前的宽度
     */
    void onSizeChanged(int h, int w);
}
