/*
 * Single-callback interface; implementers respond whenever onEvent is invoked.
 */
package cn.ralvonex.android.view;

public interface Resettable {
	void onEvent();
}
