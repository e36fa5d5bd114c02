/*
 * Counts, in the background, how many entities in a list the history database records as read. On
 * the UI thread it passes the same list to the listener, but only if the task was not cancelled
 * and the count was above zero.
 */
package cn.ralvonex.android.facade;

import android.content.Context;
import android.os.AsyncTask;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.data.HistoryDBDataManager;

import java.util.List;

public class CheckListReadedAsyncTask extends AsyncTask<Void, Void, Boolean> {

  private Context context;

  private ListReadedEventListener listener;

  private List<Entity> list;

  public CheckListReadedAsyncTask(final Context context, final List<Entity> list, final ListReadedEventListener listener) {
    this.context = context;
    this.listener = listener;
    this.list = list;
  }

  @Override
  protected Boolean doInBackground(final Void... params) {
    final int count = HistoryDBDataManager.checkNoteListReaded(context, list);
    // A count of zero or below becomes false, and onPostExecute then skips the listener.
    return count > 0;
  }

  @Override
  protected void onPostExecute(final Boolean result) {
    if (!isCancelled()) {
      if (result) {
        listener.onEntityListReaded(list);
      }
    }
  }
}
