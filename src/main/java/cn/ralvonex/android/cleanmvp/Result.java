package cn.ralvonex.android.cleanmvp;

/**
 * Base class for one result should implements this class.
 */
public interface Result {}
