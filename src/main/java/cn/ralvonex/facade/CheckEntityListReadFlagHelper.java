/*
 * Checks a list of entities against the reading history on a new thread and, when the check
 * returns a count above zero, notifies a listener through a Handler. The Handler holds the
 * activity and the listener only through weak references, so the notice is dropped if either has
 * been collected.
 */
package cn.ralvonex.facade;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.data.HistoryDBDataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看已读未读列表
 */
public class CheckEntityListReadFlagHelper {
  private final Activity activity;
  private final CheckEntityListHandler handler;

  /**
   * 创建监视器
   */
  public interface OnEntityListReadFlagCheckedEventListener {

    /**
     * 一旦条件被监听，该函数被调用
     */
    void onEntityListReadFlagChecked();
  }

  /**
   * 创建检查器
   *
   * @param activity Activity
   * @param listener OnEntityListReadFlagCheckedEventListener
   */
  public CheckEntityListReadFlagHelper(Activity activity, OnEntityListReadFlagCheckedEventListener listener) {
    this.activity = activity;
    // A Handler made with no Looper argument binds to the constructing thread's Looper, so the
    // helper must be created on a thread that has one, such as the UI thread.
    this.handler = new CheckEntityListHandler(activity, listener);
  }

  /**
   * 在后台线程中检查列表的已读标记，有变化时通知监听器
   *
   * @param list 需要检查的列表
   */
  public void checkEntityList(List<Entity> list) {
    // The copy lets the caller change its own list while the thread reads this one; the entities
    // themselves are shared.
    final List<Entity> l = new ArrayList<Entity>(list);
    new Thread(new Runnable() {
      @Override
      public void run() {
        int numbersCheck = HistoryDBDataManager.checkNoteListReaded(activity, l);
        // A count of zero or less sends no message.
        if (numbersCheck > 0) {
          handler.sendEmptyMessage(0);
        }
      }
    }).start();
  }

  private static class CheckEntityListHandler extends Handler {
    private final WeakReference<Activity> activityReference;
    /**
     * Held weakly, so a listener that nothing else references, e.g. an anonymous one, can be
     * collected before the message arrives.
     */
    private final WeakReference<OnEntityListReadFlagCheckedEventListener> listenerReference;

    /**
     * 创建对象实例
     *
     * @param activity Activity
     */
    public CheckEntityListHandler(Activity activity, OnEntityListReadFlagCheckedEventListener listener) {
      activityReference = new WeakReference<Activity>(activity);
      listenerReference = new WeakReference<OnEntityListReadFlagCheckedEventListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
      Activity parentActivity = activityReference.get();
      OnEntityListReadFlagCheckedEventListener listener = listenerReference.get();
      // The message's what value is ignored; any message notifies the listener once.
      if (parentActivity != null && listener != null) {
        listener.onEntityListReadFlagChecked();
      }
    }
  }
}
