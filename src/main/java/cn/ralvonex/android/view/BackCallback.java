package cn.ralvonex.android.view;

/**
 * Handed to SwipeBackLayout.attach by the activity it is attached to; the layout keeps it.
 */
public interface BackCallback {
}
