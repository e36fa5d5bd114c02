/*
 * Callback run when the user chooses the delete item in the picker dialog.
 */
package cn.ralvonex.android.listener;

/**
 * 删除监听
 */
public interface DeleteListener {
    public void onDelete();
}
