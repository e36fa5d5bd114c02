/*
 * Callback with no arguments, fired by the post touch listener for short taps that no view
 * consumes.
 */
package cn.ralvonex.android.adapter;

public interface ActionListener {

    void onAction();
}
