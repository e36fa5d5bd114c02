package cn.ralvonex.android.listener;

/**
 * 监听接口基类
 */
public interface ListenerBase {
}
