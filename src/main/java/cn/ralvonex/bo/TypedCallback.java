package cn.ralvonex.bo;

/**
 * 带类型参数的回调标记接口，未声明方法。
 */
public interface TypedCallback<T, M> {
}
