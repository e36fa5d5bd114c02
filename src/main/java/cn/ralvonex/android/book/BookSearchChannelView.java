/*
 * Provides a search screen where the user types a key and looks for books by title or by author,
 * then browses, opens or downloads the results. A button click records the key and type, clears
 * the results and starts a LoadDataAsyncTaskEx with this object as listener. onGetAsyncLoadData
 * then queries EBookConnector one page at a time, keyed by nextNeedId, and posts list changes and
 * display updates through a single Handler. onGetAsyncLoadDataCompleted shows a not-found message,
 * shows an error, or starts a read-state check. Most methods use views built in onInit, so it must
 * run first.
 */
package cn.ralvonex.android.book;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;
import cn.ralvonex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *   小说查询
 */
public class BookSearchChannelView extends BookChannelViewBase implements View.OnClickListener, AsyncLoadDataListener, AdapterView.OnItemClickListener {

    private LinearLayout searchBar;
    private EditText editText;

    private View mainView;
    private View mainTopView;
    private Button buttonSearchBook;
    private Button buttonSearchAuthor;
    private EntityListView bookListView;
    private TextView tvRemind;
    // 搜索类型（小说名称或作者）
    private int searchType;

    // 小说名称（作者名称）
    private String searchKey;
    /**
     * Holds the results gathered across pages. The same instance is handed to the list view, so
     * identity checks elsewhere compare against it to tell whether the view still shows these
     * results.
     */
    private List<Entity> bookList = new ArrayList<Entity>();
    /**
     * Paging token returned by the server for the next page. Null asks for the first page, and a
     * null or empty value stops the load-more path in onItemClick.
     */
    private String nextNeedId;
    /**
     * Item ids for the context menu built in createContextMenu and dispatched in
     * onContextItemSelected.
     */
    private static final int CONTEXTMENU_ITEM_OPEN = 0;
    private static final int CONTEXTMENU_ITEM_DOWNLOAD = 1;
    /**
     * Search type codes passed to EBookConnector.searchBook. Zero means unset and is treated as a
     * title search.
     */
    private static final int SEARCHTYPE_AUTHOR = 2;
    private static final int SEARCHTYPE_BOOKNAME = 1;

    @Override
    public String getName() {
      return "Search";
    }

    @Override
    public View getView() {
      return mainView;
    }

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);

        mainView = View.inflate(activity, R.layout.booksearchview, null);
        mainTopView = mainView.findViewById(R.id.main);
        buttonSearchBook = (Button) mainView.findViewById(R.id.searchBook);
        buttonSearchAuthor = (Button) mainView.findViewById(R.id.searchAuthor);

        editText = (EditText) mainView.findViewById(R.id.key);
        editText.setOnFocusChangeListener(onFocusChangeListener);

        ViewSwitcher switcher = (ViewSwitcher) mainView.findViewById(R.id.switcher);
        searchBar = (LinearLayout) mainView.findViewById(R.id.searchbar);
        tvRemind = (TextView) mainView.findViewById(R.id.remind);

        bookListView = new EntityListView(activity);
        bookListView.initDivider();
    
        // Context menu creation for the list is sent to the activity, not to this class.
        bookListView.setOnCreateContextMenuListener(activity);

        switcher.addView(bookListView);
        bookListView.setOnItemClickListener(this);

        // 设置监听
        buttonSearchBook.setOnClickListener(this);
        buttonSearchAuthor.setOnClickListener(this);

        setControlColor();
        bookListView.setFadingEdgeLength(0);
        bookListView.setClipToPadding(false);
    }

    /**
     * 设置控件的颜色
     */
    private void setControlColor() {
        // The same list background resource goes on the top area, the search bar and the hint text
        // so they match the current style; onChangeNightMode calls this again to switch colors.
        mainTopView.setBackgroundColor(activity.getResources().getColor(StyleUtils.getListBackColorRes(activity)));
        searchBar.setBackgroundColor(activity.getResources().getColor(StyleUtils.getListBackColorRes(activity)));
        tvRemind.setBackgroundColor(activity.getResources().getColor(StyleUtils.getListBackColorRes(activity)));
        tvRemind.setTextColor(activity.getResources().getColor(StyleUtils.getTitleColorRes(activity)));
    }

    @Override
    public void onLoadData() {
        // Guarded because this can run before onInit has built the views. It selects the input box
        // and asks for the soft keyboard.
        if (editText != null) {
            editText.setSelected(true);
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh only reruns an existing search. nextNeedId and the list are reset, so results
        // start again from the first page with the same key and type.
        if (searchKey != null) {
            nextNeedId = null;
            bookList.clear();
            LoadDataAsyncTaskEx dataTasK = new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this,
                    null,activity.getString(R.string.load_data));
            dataTasK.execute();
        }
    }

    @Override
    public void onRefreshUI() {
        bookListView.changeDivider();
        bookListView.changeBackColor();
        setControlColor();
    }

    @Override
    public void onChangeNightMode() {
        setControlColor();
        bookListView.changeDivider();
        bookListView.changeBackColor();
        // Rows are redrawn as well so each item picks up the night-mode colors; onRefreshUI skips
        // this step.
        bookListView.notifyDataSetChanged();
    }

    @Override
    public void onReopenView() {
        // Read state is re-checked only while the view still shows this class's list with an
        // adapter; otherwise the check's callback would have nothing to update.
        if (bookListView != null && bookList.size() > 0 && bookListView.getEntityList() == bookList && bookListView.getEntityListViewAdapter() != null) {
            new CheckListReadedAsyncTask(activity,bookList,listReadedListener).execute();
        }
    }

    @Override
    public void onBeforeClose() {
        editText.clearFocus();
        ContextUtils.hideSoftInput(activity, editText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchBook || v.getId() == R.id.searchAuthor) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before validation, so it closes even when the key is
            // rejected.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            String str = editText.getText().toString();

            // A blank or whitespace-only key shows a hint toast and leaves the previous results
            // and search state untouched. For example, "  " trims to length 0 and stops here.
            if (str == null || str.length() == 0 || str.trim().length() == 0) {
                ContextUtils.showToast(activity, R.string.booksearch_info);
                return;
            }
            editText.clearFocus();

            // A new search resets paging and stores the key; the type is then chosen from which
            // button was pressed.
            nextNeedId = null;
            searchKey = str;
            if (v.getId() == R.id.searchBook) { // 搜索小说
                searchType = SEARCHTYPE_BOOKNAME;
            } else { // 搜索作者
                searchType = SEARCHTYPE_AUTHOR;
            }

            // Results are cleared before the task starts so that pages appended by
            // onGetAsyncLoadData begin from an empty list.
            bookList.clear();
            LoadDataAsyncTaskEx dataTasK = new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this,
                    null, activity.getString(R.string.searching));
            dataTasK.execute();
        }
    }

    /**
     * Appends each entity from one page to bookList. Returns true only when the page had at least
     * one entity; a null or empty page adds nothing.
     */
    private boolean addBookList(List<Entity> tmpBookList, String needId) {
        boolean flag = false;
        if (tmpBookList != null && tmpBookList.size() > 0) {
            for (Entity entity : tmpBookList) {
                bookList.add(entity);
            }
            flag = true;
        }
        return flag;
    }

    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            // Shows the keyboard whenever the search box gains focus. Losing focus does nothing
            // here.
            if ((editText == v) && hasFocus) {
                InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(v, 0);
            }
        }
    };
    
    /**
     * Created on the thread that constructs this view, so posted runnables run on that thread.
     * Changes that the data callback makes to bookList and the list view all go through it.
     */
    private final Handler handler = new Handler();

    /**
     * Shows the list when bookList has entries. Otherwise it hides the list and shows the
     * not-found text, built from the current text in the edit box. Because the update is posted,
     * it runs after any append posted earlier and sees the updated list.
     */
    private void setEntityData() {
        handler.post(new Runnable() {
            public void run() {
                if (bookList.size() > 0) {
                    bookListView.setEntitys(bookList);
                    bookListView.setVisibility(View.VISIBLE);
                    tvRemind.setVisibility(View.GONE);
                } else {
                    String key = editText.getText().toString();
                    String val = String.format(activity.getString(R.string.booknofound), key);

                    bookListView.setEntitys(null);
                    tvRemind.setText(val);
                    tvRemind.setVisibility(View.VISIBLE);
                    bookListView.setVisibility(View.GONE);
                }
            }
        });
    }
    
    private final ListReadedEventListener listReadedListener = new ListReadedEventListener() {

        @Override
        public void onEntityListReaded(List<Entity> entityList) {
            if (bookListView != null && entityList == bookListView.getEntityList() && bookListView.getEntityListViewAdapter() != null) {
                bookListView.getEntityListViewAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {

        // 未指定搜索类型时按小说名称搜索
        if (searchType == 0) {
            searchType = SEARCHTYPE_BOOKNAME;
        }
        // Queries one page with the current type, key and paging token; a null token asks for the
        // first page.
        ClientRecvObject recvObject = EBookConnector.searchBook(activity.getApplicationContext(), searchType, searchKey, nextNeedId);

        if (recvObject != null && recvObject.isSuccess()) {
            // On success the client data is cast to BookList. The token is saved at once so the
            // next load continues after this page.
            final BookList tmpBookList = (BookList)recvObject.getClientData();
            nextNeedId = tmpBookList.getNeedId();
            // The append is posted rather than done here, and setEntityData posts afterwards on
            // the same handler, so the list is filled before it is shown. A failed query changes
            // nothing here and is handled in the completion callback.
            handler.post(new Runnable() {
                public void run() {
                    addBookList(tmpBookList.getList(), tmpBookList.getNeedId());
                }
            });
            setEntityData();
        }
        return recvObject;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        ClientRecvObject result = (ClientRecvObject)object;

        // Error code 203 is handled like an empty result: the list is cleared and hidden, and the
        // not-found message is shown with the edit box text. Any other failure, including a null
        // result, goes to the shared error display. Success starts the read-state check on the
        // accumulated list.
        if (result != null && result.getErrorCode() == 203) {
            String key = editText.getText().toString();
            String val = String.format(activity.getString(R.string.booknofound), key);

            bookListView.setEntitys(null);
            bookListView.setVisibility(View.GONE);
            tvRemind.setText(val);
            tvRemind.setVisibility(View.VISIBLE);
        } else if (result == null || !result.isSuccess()) {
            ClientMessageUtils.showErrorMessage(activity, result);
        } else {
            new CheckListReadedAsyncTask(activity,bookList,listReadedListener).execute();
        }       

    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {}

    /**
     * 数据列表项单击事件监听
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Entity entity = (Entity)adapterView.getItemAtPosition(position);
        if (entity instanceof Book) {
            Book book = (Book)entity;
            // An entry with a positive book id opens that book. Any other Book entry loads the
            // next page with the saved key and token, and is ignored when there is no key or no
            // further token.
            if (book.getBookId() > 0) {
                showBookItem(book);
            } else {
                if (searchKey == null || nextNeedId == null || nextNeedId.length() == 0)
                    return;
                LoadDataAsyncTaskEx dataTasK = new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity),
                        this, null,activity.getString(R.string.load_data));
                dataTasK.execute();
            }
        }
    }

    @Override
    public void createContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfoIn) {
        // Menu items are added only for long presses on this list's rows, where the menu info
        // carries the row position.
        if (view == bookListView && menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)menuInfoIn;
            menu.setHeaderTitle(R.string.menutitle);
            menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);
            menu.add(0, CONTEXTMENU_ITEM_DOWNLOAD, 0, R.string.download);
        }
    }

    @Override
    public void onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
            // The row is looked up from the list by the stored position. Open goes through the
            // same selection listener as a click, and download converts the entity with
            // EntityUtils before queueing it with DownloadManager.
            Entity entity = (Entity)bookListView.getItemAtPosition(adapterMenuInfo.position);

            switch (item.getItemId()) {

            case CONTEXTMENU_ITEM_OPEN:
                showBookItem(entity);
                break;
            case CONTEXTMENU_ITEM_DOWNLOAD:
                DownloadManager.add(activity, new AndroidConfiguration(activity), EntityUtils.getDownloadBoFromEntity(entity));
                break;
            default:
                break;
            }
        }
    }

    /**
     * 打开小说章节列表
     * @param entity
     */
    private void showBookItem(Entity entity) {
        // Nothing happens when no listener is set; the listener decides how the entity is shown.
        if (bookSelectedEventListener != null) {
            bookSelectedEventListener.onEntitySelected(this, entity);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        // Saves the key, the type, the first visible row and the whole result list under keys that
        // restoreInstanceState reads back. The cast requires bookList to be an ArrayList at this
        // point.
        outState.putString("instance_state_search_key", searchKey);
        outState.putInt("instance_state_search_type", searchType);
        outState.putInt("listview_loaction", bookListView.getFirstVisiblePosition());
        outState.putSerializable("instance_state_data", (ArrayList<Entity>)bookList);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
      searchKey = savedInstanceState.getString("instance_state_search_key");
      // A blank saved key means no search was made, so nothing is restored.
      if (StringUtils.isNotBlank(searchKey)) {
          editText.setText(searchKey);
          // Both views are hidden first, and one is shown again depending on whether saved results
          // exist. Restored results replace bookList, and the list scrolls back to the saved first
          // visible row.
          bookListView.setVisibility(View.GONE);
          tvRemind.setVisibility(View.GONE);

          searchType = savedInstanceState.getInt("instance_state_search_type");
          bookList = (List<Entity>)savedInstanceState.getSerializable("instance_state_data");

          if (bookList == null || bookList.size() == 0) {
              if (StringUtils.isNotBlank(searchKey)) {
                  bookListView.setEntitys(null);
                  tvRemind.setText(String.format(activity.getString(R.string.booknofound), searchKey));
                  tvRemind.setVisibility(View.VISIBLE);
              }
          } else {
              bookListView.setEntitys(bookList);
              bookListView.setVisibility(View.VISIBLE);
              int location = savedInstanceState.getInt("listview_loaction");
              bookListView.setSelection(location);
          }
      }
    }
}
