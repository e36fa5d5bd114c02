package cn.ralvonex.android.cleanmvp;

/**
 * Base class for others to add their attributes to.
 */
public interface Request {}
