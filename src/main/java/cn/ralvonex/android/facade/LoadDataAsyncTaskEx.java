/*
 * Adds to LoadDataAsyncTask an optional Configuration, used for automatic login, and uses
 * LoadDataAsyncTaskDialog as the progress dialog. The constructors match the base class's three
 * forms, each with and without a configuration. Forms without a configuration pass null, which
 * makes doLoginAuto do nothing.
 */
package cn.ralvonex.android.facade;

import android.app.Dialog;
import android.content.Context;

import cn.ralvonex.android.widget.LoadDataAsyncTaskDialog;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;

public class LoadDataAsyncTaskEx extends LoadDataAsyncTask {

  /**
   * Null when the task is built through a constructor that takes no configuration; it is set only
   * in the constructors.
   */
  private final Configuration configuration;
  public LoadDataAsyncTaskEx(final Context context, final AsyncLoadDataListener onGetDataListener) {
    this(context, (Configuration) null, onGetDataListener);
  }

  public LoadDataAsyncTaskEx(final Context context, final AsyncLoadDataListener onGetDataListener, final Object taskData) {
    this(context, (Configuration) null, onGetDataListener, taskData);
  }

  public LoadDataAsyncTaskEx(final Context context, final AsyncLoadDataListener onGetDataListener, final Object taskData,
      final String infoText) {
    this(context, (Configuration) null, onGetDataListener, taskData, infoText);
  }

  public LoadDataAsyncTaskEx(final Context context, final Configuration configuration,
      final AsyncLoadDataListener onGetDataListener) {
    super(context, onGetDataListener);
    this.configuration = configuration;
  }

  public LoadDataAsyncTaskEx(final Context context, final Configuration configuration,
      final AsyncLoadDataListener onGetDataListener, final Object taskData) {
    super(context, onGetDataListener, taskData);
    this.configuration = configuration;
  }

  public LoadDataAsyncTaskEx(final Context context, final Configuration configuration,
      final AsyncLoadDataListener onGetDataListener, final Object taskData, final String infoText) {
    super(context, onGetDataListener, taskData, infoText);
    this.configuration = configuration;
  }

  @Override
  protected void doLoginAuto() {
    // 登录
    if (configuration != null) {
      // Runs only when a configuration was given, passing it to the base class's loginOnceDaily.
      super.loginOnceDaily(configuration);
    }
  }

  @Override
  protected Dialog onCreateProgressDialog(final Context context, final String message) {
    // Replaces the base class's progress dialog with the app's own dialog showing the given
    // message.
    return new LoadDataAsyncTaskDialog(context, message);
  }
}
