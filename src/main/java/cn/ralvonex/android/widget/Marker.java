package cn.ralvonex.android.widget;

/**
 * Declares no methods, so it can serve only as a type tag.
 */
public interface Marker {
}
