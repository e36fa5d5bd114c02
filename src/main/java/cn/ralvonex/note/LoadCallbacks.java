/*
 * Pair of callbacks marking when a load starts and when it stops.
 */
package cn.ralvonex.note;

public interface LoadCallbacks {
    void onStart();

    void onStop();
}
