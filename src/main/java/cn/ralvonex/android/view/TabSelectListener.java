package cn.ralvonex.android.view;

import android.view.View;

/**
 * tab 被选中的监听事件
 * 
 */
public interface TabSelectListener {
    /**
     * 标签被切换时触发
     * 
     * @param fromView 之前被选中的标签view
     * @param toView 选中的标签view
     * @param fromTag 之前被选中的标签的tag
     * @param toTag 选中之后的标签的tag
     */
    public void onTabSelected(View fromView, View toView, String fromTag, String toTag);
}
