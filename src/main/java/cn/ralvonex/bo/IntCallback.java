package cn.ralvonex.bo;

/**
 * 以 Entity 为第一类型参数的 {@link TypedCallback}。
 */
public interface IntCallback<T> extends TypedCallback<Entity, T> {
}
