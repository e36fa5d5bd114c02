/*
 * A single callback that ColumnService calls each time its read-mark task reports back.
 */
package cn.ralvonex.facade;

/**
 * 数据（如已读标记）发生变化时通知界面刷新
 */
public interface FacadeListener {
    void onDataChanged();
}
