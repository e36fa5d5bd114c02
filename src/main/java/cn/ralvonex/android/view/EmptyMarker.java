/*
 * Declares no methods; implementing it only tags a class with this type.
 */
package cn.ralvonex.android.view;

public abstract interface EmptyMarker {
}
