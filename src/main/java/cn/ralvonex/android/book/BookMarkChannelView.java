/*
 * Shows the logged-in user's bookmarks as a paged list that can be opened or deleted from a
 * context menu. The first page and deletions go through LoadDataAsyncTaskEx, which hands its task
 * data back to onGetAsyncLoadData and onGetAsyncLoadDataCompleted; a null task data means load and
 * a BookMark means delete that mark. Later pages start from onScroll when the static pageEntity
 * row at the end of the list becomes visible, and LoadPageDataAsyncTask appends them. Background
 * results reach the list view only through the Handler, and pageEntity's status (0 not loaded, 1
 * loading, 2 failed) keeps scrolling from firing duplicate page requests.
 */
package cn.ralvonex.android.book;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.BookMarkListView;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.BookMark;
import cn.ralvonex.bo.BookMarkList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.bo.User;
import cn.ralvonex.log.Log;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表
 */
public class BookMarkChannelView extends BookChannelViewBase implements AsyncLoadDataListener,
    AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
  /** 上下文菜单打开 */
  private final static int CONTEXTMENU_ITEM_OPEN = 0;
  /** 上下文菜单删除 */
  private final static int CONTEXTMENU_ITEM_DELETE = 1;
  private static final String TAG = "BookMarkChannelView";
  private BookMarkListView bookmarkListView;
  /**
   * BookMark rows in server order, followed by pageEntity when another page exists; the same list
   * object is handed to the view through setEntitys.
   */
  private List<Entity> bookMarkList = new ArrayList<Entity>();
  private View mainView;
  private TextView noBag;
  private final ConfigurationEx configuration;
  /**
   * The running next-page task, if any; onRefresh and onScroll cancel it before starting anew, and
   * onPostExecute clears it.
   */
  private LoadPageDataAsyncTask loadDataTask;
  /**
   * Login id of the user whose bookmarks were last requested; 0 means no load has run yet.
   */
  private int userId;

  /**
   * Sentinel row shared by every instance of this class; its next data is the id sent to queryBag
   * for the following page.
   */
  private static PageEntity pageEntity = new PageEntity();
  /**
   * Limits the reminder preference check to the first successful load of this instance.
   */
  private boolean reminded = false;
  /**
   * Bound to the looper of the thread that builds this view, so runnables posted from background
   * loads run there.
   */
  private final Handler handler = new Handler();

  public BookMarkChannelView(ConfigurationEx configuration) {
    this.configuration = configuration;
  }

  @Override
  public String getName() {
    return "Bag";
  }

  @Override
  public View getView() {
    return mainView;
  }

  @Override
  protected void onInit(Activity activity) {
    super.onInit(activity);
    mainView = View.inflate(activity, R.layout.bookbagview, null);
    bookmarkListView = (BookMarkListView) mainView.findViewById(R.id.listview);
    noBag = (TextView) mainView.findViewById(R.id.title);
    bookmarkListView.initDivider();
    bookmarkListView.setOnCreateContextMenuListener(activity);
    bookmarkListView.setOnItemClickListener(this);
    bookmarkListView.setOnScrollListener(this);
    bookmarkListView.setOnCreateContextMenuListener(activity);

    // 设置uiListview的属性
    bookmarkListView.setFadingEdgeLength(0);
    bookmarkListView.setClipToPadding(false);
    mainView.setBackgroundColor(activity.getResources().getColor(
        StyleUtils.getListBackColorRes(activity)));
    setControlColor();
  }

  /**
   * 设置控件的颜色
   */
  private void setControlColor() {
    noBag.setBackgroundColor(activity.getResources().getColor(
        StyleUtils.getListBackColorRes(activity)));
    noBag.setTextColor(activity.getResources().getColor(StyleUtils.getTitleColorRes(activity)));
  }

  public int getCurrentUserId() {
    return userId;
  }

  @Override
  public void onLoadData() {
    if (!LoginUserManager.isLogined(configuration)) {
      bookmarkListView.setEntitys(null);
    } else {
      // When a different user has logged in since the last load, the old rows are cleared and
      // userId reset before reloading, so they never show under the new account.
      if (userId != 0) {
        final User user = LoginUserManager.getLoginedUser(configuration);
        if (userId != user.getLoginId()) {
          bookmarkListView.setEntitys(null);
          userId = 0;
        }
      }
      onRefresh();
    }

  }

  @Override
  public void onRefresh() {
    // With no next id, onScroll ignores the sentinel until a new first page sets one.
    pageEntity.setNextData(null);
    bookMarkList.clear();

    // Cancelling stops a pending page from being appended to the list just cleared.
    if (loadDataTask != null) {
      loadDataTask.cancel(true);
      loadDataTask = null;
    }

    refreshData();
  }

  @Override
  public void onRefreshUI() {
    EntityListView.changeBackColor(bookmarkListView);
    EntityListView.changeBackColor(bookmarkListView);
    mainView.setBackgroundColor(activity.getResources().getColor(
        StyleUtils.getListBackColorRes(activity)));
    setControlColor();
  }

  @Override
  public void onChangeNightMode() {
    EntityListView.changeDivider(bookmarkListView);
    EntityListView.changeBackColor(bookmarkListView);
    bookmarkListView.notifyDataSetChanged();
  }

  /**
   * 刷新数据
   */
  private void refreshData() {
    final User user = LoginUserManager.getLoginedUser(configuration);
    if (user == null) {
      ContextUtils.showToast(activity, R.string.loginHint);
    } else {
      userId = user.getLoginId();
      // Null task data selects the first-page branch in onGetAsyncLoadData.
      new LoadDataAsyncTaskEx(activity, configuration, this, null, activity
          .getString(R.string.load_data)).execute();
    }
  }

  /**
   * 去掉bookMark的记录
   * 
   * @param bookMark
   */
  private void deleteBookMark(BookMark bookMark) {
    if (!LoginUserManager.isLogined(configuration)) {
      ContextUtils.showToast(activity, R.string.loginHint);
    } else {
      // Passing the BookMark as task data selects the delete branch in both callbacks.
      new LoadDataAsyncTaskEx(activity, configuration, this, bookMark, activity
          .getString(R.string.submiting)).execute();
    }

  }

  /**
   * Example: rows [A, B, page] with next page ["C"] and next id null become [A, B, C] with no
   * sentinel, and the sentinel's null next data stops further scroll loads.
   */
  private void addBookMarkList(List<Entity> blist, String nextNeedId) {
    // 去掉pageEntity的记录
    bookMarkList.remove(pageEntity);
    pageEntity.setNextData(nextNeedId);
    bookMarkList.addAll(blist);
    Log.v("nextNeedId", "nextNeedId=" + nextNeedId);
    if (!TextUtils.isEmpty(nextNeedId)) // 如果有下一页，才追加这条记录在结尾
    {
      bookMarkList.add(pageEntity);
      // 0: 未加载
      pageEntity.setStatus(0);
    } // else 就是如果第一次加载或没有就不显示下一页了

    notifyDataChanged();
  }

  /**
   * 投射Adapter的数据改变事件。
   */
  private void notifyDataChanged() {
    // Callers include background loads, so the view is updated through the handler.
    handler.post(new Runnable() {
      @Override
      public void run() {
        bookmarkListView.setEntitys(bookMarkList);
      }
    });
  }

  /**
   * 改变列表的显示内容情况
   * 
   * @param hasData 列表是否有内容
   */
  private void setNotPageInfo(final boolean hasData) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (hasData) {
          noBag.setVisibility(View.GONE);
          bookmarkListView.setVisibility(View.VISIBLE);
        } else {
          noBag.setText(R.string.noBag);
          noBag.setVisibility(View.VISIBLE);
          bookmarkListView.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
    ClientRecvObject clientObject = null;
    final User user = LoginUserManager.getLoginedUser(configuration);
    if (taskdata != null && taskdata instanceof BookMark) {
      BookMark bm = (BookMark) taskdata;
      // Only after the server reports success is the mark removed locally, so a failed delete
      // leaves the row in place.
      clientObject = EBookConnector.delMark(activity, bm.getMarkid(), user.getLoginId());
      if (clientObject != null && clientObject.isSuccess()) {
        bookMarkList.remove(bm);
        notifyDataChanged();
      }
    } else {
      clientObject = EBookConnector.queryBag(activity, user.getLoginId(), null);
      if (clientObject != null && clientObject.isSuccess()) {
        final BookMarkList blist = (BookMarkList) clientObject.getClientData();
        // The empty message appears only when both the local list and the response are empty;
        // onRefresh clears the list first, so an empty first page shows it.
        if (bookMarkList.size() == 0
            && (blist.getList() == null || blist.getList().size() == 0)) {
          setNotPageInfo(false);
        } else {
          setNotPageInfo(true);
          String nextNeedId = blist.getNeedid();
          addBookMarkList(blist.getList(), nextNeedId);
        }
      }
    }
    return clientObject;
  }

  @Override
  public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
    // Same dispatch as onGetAsyncLoadData: BookMark task data means a delete finished, anything
    // else a first-page load.
    ClientRecvObject clientObject = (ClientRecvObject) object;
    if (taskdata != null && taskdata instanceof BookMark) {
      if (clientObject != null && clientObject.isSuccess()) {
        Toast.makeText(activity, activity.getString(R.string.delBagSuccess), Toast.LENGTH_SHORT)
            .show();
      } else {
        Toast.makeText(activity, activity.getString(R.string.addBagFail), Toast.LENGTH_SHORT).show();
      }
    } else if (clientObject != null && clientObject.isSuccess()) {
      // The preference key keeps the reminder from showing again on later launches once it has
      // been shown.
      if (!reminded) {
        reminded = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = "BookMarkChannelViewNotifyed";
        if (!prefs.getBoolean(key, false)) {
          SharedPreferences.Editor edit = prefs.edit();
          edit.putBoolean(key, true);
          edit.commit();
          ContextUtils
              .showRemindDialog(activity, R.string.remind, R.string.collecinfo, R.string.noremindmore);
        }
      }
    } else {
      // Reached when a first-page load returns null or an unsuccessful result.
      ClientMessageUtils.showErrorMessage(activity, clientObject);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Object object = adapterView.getItemAtPosition(position);
    // Clicks on the sentinel row are ignored; every other row is treated as a BookMark.
    if (!(object instanceof PageEntity)) {
      BookMark bookMark = (BookMark) object;
      openBookMark(bookMark);
    }
  }

  /**
   * 打开一个书签
   * 
   * @param bookMark
   */
  private void openBookMark(BookMark bookMark) {
    // The listener field comes from the base class; with none set, opening does nothing.
    if (bookSelectedEventListener != null) {
      bookSelectedEventListener.onEntitySelected(this, bookMark);
    }
  }

  @Override
  public void onGetAsyncLoadDataCanceled(Object object) {

  }

  @Override
  public void createContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Only this list's menus get items, and their ids match the switch in onContextItemSelected.
    if (v == bookmarkListView) {
      if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Entity bookMark = (Entity) bookmarkListView.getItemAtPosition(adapterMenuInfo.position);
        menu.setHeaderTitle(R.string.menutitle);
        menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);
        menu.add(0, CONTEXTMENU_ITEM_DELETE, 0, R.string.delete);
      }
    }
  }

  @Override
  public void onContextItemSelected(MenuItem item) {
    ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
    if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
      AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
      Object object = bookmarkListView.getItemAtPosition(adapterMenuInfo.position);
      // The sentinel row is neither opened nor deleted, as in onItemClick.
      if (object instanceof PageEntity) {
        return;
      }
      BookMark bookMark = (BookMark) object;
      switch (item.getItemId()) {
        case CONTEXTMENU_ITEM_DELETE:
          deleteBookMark(bookMark);
          break;
        case CONTEXTMENU_ITEM_OPEN:
          openBookMark(bookMark);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Fires only when the adapter's final row is on screen, e.g. 21 rows with last visible
    // position 20.
    if (view.getLastVisiblePosition() == totalItemCount - 1) {
      Entity entity = (Entity) view.getItemAtPosition(view.getLastVisiblePosition());
      // Compared by identity, since the sentinel is the single shared pageEntity object.
      if (entity == pageEntity) {
        // 0: 未加载
        if (pageEntity.getStatus() == 0) {
          // 如果没有下一页就不处理。
          if (pageEntity.getNextData() == null) {
            return;
          }
          final User user = LoginUserManager.getLoginedUser(configuration);
          if (user == null) {
            ContextUtils.showToast(activity, R.string.loginHint);
          } else {
            if (loadDataTask != null) {
              loadDataTask.cancel(true);
              loadDataTask = null;
            }

            // 1: 加载中
            pageEntity.setStatus(1);
            userId = user.getLoginId();
            loadDataTask = new LoadPageDataAsyncTask((String) pageEntity.getNextData(), userId);
            loadDataTask.execute();

          }
        }
      }
    }

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void saveInstanceState(Bundle outState) {
    // Stores the rows and first visible position under the keys restoreInstanceState reads back.
    outState.putSerializable("instance_state_data", (ArrayList<Entity>) bookMarkList);
    outState.putInt("listview_loaction", bookmarkListView.getFirstVisiblePosition());
  }

  @Override
  public void restoreInstanceState(Bundle savedInstanceState) {
    // Both views are hidden first, then exactly one is shown, depending on whether any rows were
    // restored.
    bookmarkListView.setVisibility(View.GONE);
    noBag.setVisibility(View.GONE);

    // Replaces the list object, so later loads append to the restored rows.
    bookMarkList = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
    if (bookMarkList != null && bookMarkList.size() > 0) {
      bookmarkListView.setEntitys(bookMarkList);
      bookmarkListView.setVisibility(View.VISIBLE);
      int position = savedInstanceState.getInt("listview_loaction");
      bookmarkListView.setSelection(position);
    } else {
      noBag.setVisibility(View.VISIBLE);
      noBag.setText(R.string.noBag);
    }
  }

  /**
   * Fetches one further page for the next id and user captured at creation and appends it through
   * addBookMarkList.
   */
  private class LoadPageDataAsyncTask extends AsyncTask<Void, Void, Void> {
    private final String nextId;
    private final int userId;

    public LoadPageDataAsyncTask(String nextId, int userId) {
      this.nextId = nextId;
      this.userId = userId;
    }

    @Override
    protected Void doInBackground(Void... params) {
      Log.v("ggggggggggg", "nextId=" + nextId);
      ClientRecvObject clientObject = null;
      clientObject = EBookConnector.queryBag(activity, userId, nextId);
      // A refresh that cancelled this load has cleared the list, so its page is not added.
      if (isCancelled()) {
        return null;
      }

      if (clientObject != null && clientObject.isSuccess()) {
        BookMarkList blist = (BookMarkList) clientObject.getClientData();
        // An empty page adds no rows and leaves the sentinel as it was.
        if (blist.getList() != null && blist.getList().size() > 0) {
          String nextNeedId = blist.getNeedid();
          addBookMarkList(blist.getList(), nextNeedId);
        }
      } else {
        // 2: 加载失败
        pageEntity.setStatus(2);
        notifyDataChanged();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      // onPostExecute runs on the UI thread, and clearing the reference keeps later refreshes from
      // cancelling a task that has already finished.
      loadDataTask = null;
    }

  }

}
