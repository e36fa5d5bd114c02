/*
 * Shows one book category as a paged list. The category arrives as the "contant_data" extra, and
 * the activity finishes at once without it. refreshContent starts a load task. Its data callback
 * queries the channel page, publishes the book list, updates the page bar and returns the list.
 * Completion then starts a read-state check whose listener redraws the list only if that same list
 * is still shown. Changing page in PageLinearLayout loads that page. Saved state keeps the list,
 * scroll position and page numbers so they can be restored without a network call.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.module.OnPageChangedEventListener;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.PageLinearLayout;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.BookChannel;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCategoryActivity extends ActivityExBase implements AsyncLoadDataListenerEx, OnPageChangedEventListener {

	private EntityListView bookListView;
	private PageLinearLayout pageLinearLayout;
	private final Map<String, List<Entity>> pageList = new HashMap<String, List<Entity>>();
	private TopViewHelper topHelper;

	private ConfigurationEx configuration;
	private BookCategory bookCategory;

	private static final int CONTEXTMENU_ITEM_OPEN = 0;
	private static final int CONTEXTMENU_ITEM_DOWNLOAD = CONTEXTMENU_ITEM_OPEN + 1;

	/**
	 * The identity test skips the redraw when the user has moved to another page and a newer list
	 * object is now shown.
	 */
	private final ListReadedEventListener listReadedListener = new ListReadedEventListener() {
		public void onEntityListReaded(final List<Entity> list) {
			if (bookListView != null && list == bookListView.getEntityList()) {
				if (bookListView.getEntityListViewAdapter() == null) {
					return;
				}
				bookListView.getEntityListViewAdapter().notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The category must be present before anything else runs, because initView uses its name
		// for the title and each load uses its id.
		bookCategory = (BookCategory) getIntent().getSerializableExtra(
				"contant_data");
		if (bookCategory == null) {
			this.finish();
			return;
		}
		configuration = new AndroidConfiguration(this);
		this.setContentView(R.layout.bookcategory);
		initView();
		// On restore, the saved list and scroll position are reused only when the list is
		// non-empty. The page index and count are always restored, and no network load starts.
		if (savedInstanceState != null) {
			List<Entity> list = (List<Entity>) savedInstanceState
					.getSerializable("instance_state_data");
			if (list != null && list.size() > 0) {
				bookListView.setEntitys(list);
				int lastPosition = savedInstanceState
						.getInt("listview_loaction");
				bookListView.setSelection(lastPosition);
			}
			int pageIndex = savedInstanceState
					.getInt("instance_state_page_num");
			int pageCount = savedInstanceState
					.getInt("instance_state_page_count");
			pageLinearLayout.setPageIndex(pageIndex);
			pageLinearLayout.setPageCount(pageCount);
			pageLinearLayout.refreshPageInfo();
		} else {
			// A fresh start loads page 0.
			refreshContent(0);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (topHelper != null) {
			topHelper.close();
		}
	}

	private void initView() {
		View topView = this.findViewById(R.id.top);
		topHelper = new TopViewHelper(this, configuration, topView);
		topHelper.setChannelTitle(this.bookCategory.getName());

		bookListView = (EntityListView) findViewById(R.id.listview);
		bookListView.setOnCreateContextMenuListener(this);
		bookListView.initDivider();

		pageLinearLayout = (PageLinearLayout) findViewById(R.id.LinearLayoutPage);
		pageLinearLayout.setOnPageChangedEventListener(this);

		bookListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Entity entity = (Entity) parent
								.getItemAtPosition(position);
						showBookItem(entity);
					}
				});
	}

	/**
	 * 上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (view == bookListView) {
			if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				menu.setHeaderTitle(R.string.menutitle);
				menu.add(ContextMenu.NONE, CONTEXTMENU_ITEM_OPEN, 0,
						R.string.open);
				menu.add(ContextMenu.NONE, CONTEXTMENU_ITEM_DOWNLOAD, 0,
						R.string.download);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Entity entity = (Entity) bookListView.getItemAtPosition(info.position);
			switch (item.getItemId()) {
			case CONTEXTMENU_ITEM_OPEN:
				showBookItem(entity);
				break;
			case CONTEXTMENU_ITEM_DOWNLOAD:
				// Converts the entity into a download entry and hands it to DownloadManager.
				DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(entity));
				break;
			}
		}
		return true;
	}

	private void refreshContent(int pageNumber) {
		// The page number travels as the task data and is unboxed again in onGetAsyncLoadData; the
		// last argument is the loading message.
		new LoadDataAsyncTaskEx(this, configuration, this, Integer.valueOf(pageNumber), getString(R.string.load_data))
				.execute();
	}

	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
		List<Entity> dataList = null;
		int pageNumber = (Integer) taskdata;
		ClientRecvObject recvObject = EBookConnector.queryChannel(this, bookCategory.getId(), pageNumber);
		if (recvObject != null && recvObject.isSuccess()) {
			BookChannel bookChannel = (BookChannel) recvObject.getClientData();
			// Passing the list fills the view through onAsyncLoadUpdateDataProcess as values[0].
			// The empty call on failure arrives with no values and clears the list.
			loadAsyncTask.publishProcessData(bookChannel.getBookList());
			pageLinearLayout.setPageIndex(bookChannel.getCurpage());
			pageLinearLayout.setPageCount(bookChannel.getMaxpage());
			pageLinearLayout.refreshPageInfo();
			dataList = bookChannel.getBookList();
		} else {
			loadAsyncTask.publishProcessData();
			// showRemoteError posts to the UI thread, so the error message can be shown from here.
			showRemoteError(recvObject);
		}
		// Returns null on failure, so onGetAsyncLoadDataCompleted skips the read-state check.
		return dataList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
		if (values.length == 0) {
			bookListView.setEntitys(null);
		} else {
			List<Entity> dataList = (List<Entity>) values[0];
			bookListView.setEntitys(dataList);
		}
	}


	public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
		if (object == null) {
			return;
		}
		List<Entity> list = (List<Entity>) object;
		// Checks the books' read state on the loaded list; listReadedListener redraws only if this
		// list is still on screen.
		new CheckListReadedAsyncTask(this, list, listReadedListener).execute();
	}

	@Override
	public void onGetAsyncLoadDataCanceled(Object taskdata) {

	}

	@Override
	public void onPageChanged(int pageIndex) {
		refreshContent(pageIndex);
	}

	private void showBookItem(Entity entity) {
		// Only Book entities open a description screen; any other entity is ignored.
		if (entity instanceof Book) {
			Book book = (Book) entity;
			ActivityBuilder.showBookDescActivity(this, book, false);
		}
	}


	

	@Override
	public void onNightModeChanged() {
		bookListView.changeDivider();
		bookListView.notifyDataSetChanged();
		pageLinearLayout.refreshUI();
		topHelper.refreshUI();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The entity list is stored by casting it to ArrayList, so getEntityList must return an
		// ArrayList here or the cast throws. onCreate reads the four keys back.
		outState.putInt("listview_loaction",
				bookListView.getFirstVisiblePosition());
		outState.putSerializable("instance_state_data",
				(ArrayList<Entity>) bookListView.getEntityList());
		outState.putInt("instance_state_page_num",
				pageLinearLayout.getPageIndex());
		outState.putInt("instance_state_page_count",
				pageLinearLayout.getPageCount());
		super.onSaveInstanceState(outState);
	}

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
