package cn.ralvonex.android.cleanmvp;

/**
 * 用作数据单元的基类。
 */
public interface Model {}
