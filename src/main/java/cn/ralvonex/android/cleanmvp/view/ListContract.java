package cn.ralvonex.android.cleanmvp.view;

/**
 * 标记接口。
 */
public interface ListContract {
}
