/*
 * Runs the read-mark check for an entity list on a CheckListReadedAsyncTask and relays its result
 * to a FacadeListener. Only the latest task is kept: starting a new check cancels the one still
 * held. When a task reports back through onEntityListReaded, the listener's onDataChanged is
 * called. Every public list method funnels into checkEntities.
 */
package cn.ralvonex.facade;

import android.content.Context;

import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.bo.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台检查列表的已读标记，有已读项时通过FacadeListener通知界面刷新。
 * 各版本的界面以不同的方法名调用同一个检查。
 */
public class ColumnService implements ListReadedEventListener {
    private final Context context;
    private final FacadeListener listener;
    /**
     * The most recently started task; it stays referenced after finishing, and cancel on an
     * already finished task has no effect.
     */
    private CheckListReadedAsyncTask task;

    public ColumnService(Context context, FacadeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 检查列表的已读标记；上一次未完成的检查被取消
     */
    public void checkEntities(List<? extends Entity> list) {
        // A null or empty list starts nothing and leaves any running task alone.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (task != null) {
            // cancel(true) may interrupt the running task's thread.
            task.cancel(true);
        }
        // The list is copied so that later changes to the caller's list do not reach the
        // background task.
        task = new CheckListReadedAsyncTask(context, new ArrayList<Entity>(list), this);
        task.execute();
    }

    /**
     * The list handed back is ignored and the listener gets no arguments; a null listener is
     * allowed and then nobody is told.
     */
    @Override
    public void onEntityListReaded(List<Entity> list) {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * This and the nine methods below only forward to checkEntities.
     */
    public void addEntities(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void cacheEntities(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void prepareEntities(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void processEntities(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void processColumns(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void setEntities(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void update(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void updateColumns(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void updateEntities(List<? extends Entity> list) {
        checkEntities(list);
    }

    public void updateNotes(List<? extends Entity> list) {
        checkEntities(list);
    }
}
