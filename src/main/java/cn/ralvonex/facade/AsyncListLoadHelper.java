/*
 * Drives scroll-triggered paging for a ListView: the helper registers itself as the list's scroll
 * listener and keeps one PageEntity with page index, follow-on data and a status. While the user
 * scrolls and the last visible item is that PageEntity with status 0, the status becomes 1, the
 * footer is redrawn and a PageLoadAsyncTask asks the subclass's loadSyncData for the next page.
 * Data published during that load reaches onUpdateProgressData on the UI thread, and the optional
 * listener hears when the task ends. The status goes back through updatePageData.
 */
package cn.ralvonex.facade;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.task.IAsyncLoadDataPublishable;

/**
 * Defines class AsyncListLoadHelper
 */
public abstract class AsyncListLoadHelper implements AbsListView.OnScrollListener {
  private int scrollState;
  /**
   * onScroll loads only when the last visible item is this exact object, compared by identity,
   * e.g. as the data item of a footer row.
   */
  private final PageEntity mTwitterPageData = new PageEntity();
  private final ListView listView;
  private final Activity mParentActivity;
  private IPageLoadListerner listerner;

  /**
   * Define Interface IPageLoadListerner
   */
  public interface IPageLoadListerner {
    /**
     * 页面加载完毕
     */
    void pageLoadCompleted();
  }

  /**
   * Construct instance
   * 
   * @param activity Activity
   * @param listView ListView, Lisview
   * @param footView PageFootView
   */
  public AsyncListLoadHelper(Activity activity, ListView listView, View footView) {
    this.mParentActivity = activity;
    this.listView = listView;
    // Replaces any scroll listener already set on the list.
    this.listView.setOnScrollListener(this);
  }

  /**
   * 更新分页数据并刷新分页界面
   * 
   * @param status 分页状态
   * @param pageIndex 页码
   * @param nextData 下一次读取控制项
   */
  public void updatePageData(int status, int pageIndex, Object nextData) {
    mTwitterPageData.setPageIndex(pageIndex);
    mTwitterPageData.setNextData(nextData);
    mTwitterPageData.setStatus(status);
    // Setting status back to 0 here is what lets onScroll start another load.
    updatePageFooterView(mTwitterPageData);
  }

  /**
   * 更新分界面的界面
   * 
   * @param pageData PageEntity
   */
  protected abstract void updatePageFooterView(PageEntity pageData);

  /**
   * 同步加载数据
   * 
   * @param data IAsyncLoadDataPublishable,异步加载读取接口
   * @param pageIndex int ,页码
   * @param nextData Object,下一次读取控制项
   * @param pageData PageEntity,分页实体
   * @return clientRecvObject,网络数据
   */
  protected abstract ClientRecvObject loadSyncData(IAsyncLoadDataPublishable data, int pageIndex, Object nextData,
          PageEntity pageData);

  /**
   * 更新进度
   * 
   * @param values 处理读取的数据
   */
  protected abstract void onUpdateProgressData(Object... values);

  private class PageLoadAsyncTask extends AsyncTask<Void, Object, ClientRecvObject> implements IAsyncLoadDataPublishable {

    private final PageEntity pageData;

    /**
     * 创建对象实例
     * 
     * @param pageData 页数据
     */
    public PageLoadAsyncTask(PageEntity pageData) {
      this.pageData = pageData;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.task.IAsyncLoadDataPublishable#publishProcessData(java.lang.Object[])
     */
    @Override
    public void publishProcessData(Object... values) {
      // Makes the protected publishProgress available to loadSyncData; the values arrive in
      // onProgressUpdate on the UI thread.
      super.publishProgress(values);
    }

    @Override
    protected ClientRecvObject doInBackground(Void... params) {
      // Requests the page after the stored index, e.g. stored 2 asks for page 3; loadSyncData runs
      // off the UI thread.
      int pageIndex = pageData.getPageIndex() + 1;
      return loadSyncData(this, pageIndex, pageData.getNextData(), pageData);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
      onUpdateProgressData(values);
    }

    @Override
    protected void onPostExecute(ClientRecvObject result) {
      // The result is not inspected and the status stays 1, so no further load starts until
      // updatePageData resets it.
      if (listerner != null) {
        listerner.pageLoadCompleted();
      }
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
   */
  @Override
  public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int totalItemCount) {
    // E.g. first item 10 with 5 visible gives 14, the last row when the list has 15 items.
    int lastVisiableItem = firstVisiableItem + visiableItemCount - 1;

    // 0 is the idle scroll state, which is also the field's value before any scroll-state change,
    // so layout-only onScroll calls never start a load.
    if (0 == scrollState)
      return;

    if (lastVisiableItem == (totalItemCount - 1)) {
      Object object = view.getItemAtPosition(view.getLastVisiblePosition());
      if (object == mTwitterPageData) {
        // 0: 空闲, 1: 正在加载
        if (mTwitterPageData.getStatus() == 0) {
          // Marking the page as loading before the task starts keeps repeated onScroll calls from
          // starting a second task.
          mTwitterPageData.setStatus(1);
          updatePageFooterView(mTwitterPageData);
          new PageLoadAsyncTask(mTwitterPageData).execute();
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
   */
  @Override
  public void onScrollStateChanged(AbsListView view, int state) {
    scrollState = state;
  }

  /**
   * 设置分页加载监听器
   * 
   * @param l IPageLoadListerner
   */
  public void setIPageLoadListerner(IPageLoadListerner l) {
    listerner = l;
  }
}
