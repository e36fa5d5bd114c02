package cn.ralvonex.android.listener;

/**
 * 图像选择后监听处理接口
 */
public interface PickedListener {
    /**
     * 处理结果
     *
     * @param path String
     */
    public void onPicked(String path);
}
