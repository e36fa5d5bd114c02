/*
 * Callback that receives an integer count.
 */
package cn.ralvonex.listener;

public interface CountListener {
    void onCountChanged(int count);
}
