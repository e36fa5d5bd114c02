/*
 * Callback with one method to move to the next photo and one to move to the previous photo.
 */
package cn.ralvonex.android.view;

public interface PhotoGestureListener {

	void moveToNextPhoto();

	void moveToPrePhoto();
}
