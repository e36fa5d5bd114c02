package cn.ralvonex.facade;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.PageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史处理
 *
 */
public class HistoryLoadHelper implements AbsListView.OnScrollListener {
  /**
   * Data object of the footer row, the marker used to recognise the footer.
   */
  private final PageEntity twitterPageData = new PageEntity();
  /**
   * Bound to the constructing thread's Looper.
   */
  private final Handler mHistoryHandler = new Handler();
  private final Activity activity;
  private final ListView listView;
  private final View listViewFootView;
  private final BaseAdapter historyAdapter;
  private final List<Entity> mEntityList = new ArrayList<Entity>();
  private final HistoryCallBack historyCallBack;

  /**
   * contruct method
   *
   * @param activity parent activity
   * @param listView ListView
   * @param callBack HistoryCallBack
   */
  public HistoryLoadHelper(Activity activity, ListView listView, HistoryCallBack callBack) {

    this.activity = activity;
    this.listView = listView;
    this.historyCallBack = callBack;

    // The footer is added before setAdapter and starts hidden. Passing false makes it
    // unselectable.
    this.listViewFootView = callBack.onCreateFootView();
    this.listViewFootView.setVisibility(View.GONE);
    listView.addFooterView(this.listViewFootView, twitterPageData, false);
    listView.setOnScrollListener(this);

    // The adapter is built over mEntityList, so changes to that list appear after the adapter is
    // notified.
    this.historyAdapter = callBack.onCreateAdapter(mEntityList);

    listView.setAdapter(this.historyAdapter);
  }

  public void loadData() {
  }

  private void refreshList(final int pageIndex, final boolean isLoadMore) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  /**
   * Interface definition for a callback to be invoked when data received.
   */
  public interface HistoryCallBack {
    /**
     * create the history list page foot view of programme
     *
     * @return the history list foot view
     */
    View onCreateFootView();

    /**
     * create the adapter of programme
     *
     * @param list list need to adapt to adapter
     * @return the adapter of programme
     */
    BaseAdapter onCreateAdapter(List<Entity> list);
  }

}
