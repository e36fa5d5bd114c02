/*
 * Shows the logged-in user's bookmarks as a paged list, and lets the user open, delete or download
 * an entry from a context menu. Loading and deleting run through LoadDataAsyncTaskEx with this
 * activity as the listener. A CollectDataType carries the operation name, the user, the page index
 * and the target bookmark. onGetAsyncLoadData performs the network call and posts view changes
 * with runOnUiThread. onGetAsyncLoadDataCompleted then handles the reminder dialog and the result
 * of a delete. The page bar calls onPageChanged, which reloads through refreshList. The entities
 * list is shared by loading, deleting and setMoreEntities.
 */
package cn.ralvonex.android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.MarkListViewAdapter;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.OnPageChangedEventListener;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.PageLinearLayout;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.MarkConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签收藏列表
 */

public class MarkupActivity extends ActivityExBase implements AdapterView.OnItemClickListener, AsyncLoadDataListener,
        OnPageChangedEventListener {
    private static final String TAG = "MarkupForm";
    /**
     * Ids given to menu.add in onCreateContextMenu and matched by the switch in
     * onContextItemSelected.
     */
    private static final int CONTEXTMENU_ITEM_OPEN = 0;
    private static final int CONTEXTMENU_ITEM_DELETE = 1;
    private static final int CONTEXTMENU_ITEM_DOWNLOAD = 3;
    private static final int CONTEXTMENU_ITEM_CLEAR = 2;
    /**
     * The current page of bookmarks. setMoreEntities replaces it, while delete and clear change it
     * in place so the adapter built on it sees the change.
     */
    private List<Entity> entities;
    private TopViewHelper topHelper;
    /**
     * Set only by setMoreEntities. Stays null until a non-null list arrives, which is why
     * onNightModeChanged checks it.
     */
    private MarkListViewAdapter adapter;
    private ConfigurationEx configuration;
    private ListView moreListView;
    private PageLinearLayout pageSimpleLinearLayout;
    private View emptyView;
    private TextView tvMarkTitle;

    /**
     * Hint lines inside the empty view. They are hidden when loading fails and shown when the list
     * is empty.
     */
    private final List<TextView> tvTextViewList = new ArrayList<TextView>();
    /**
     * Per-instance guard, so the reminder preference is checked only after the first successful
     * load of this activity.
     */
    private boolean reminded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markup);
        // Must be created before the top helper and before refreshList, since both use it.
        configuration = new AndroidConfiguration(this);
        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        topHelper.setChannelTitle(R.string.bookMark);
        initView();
        // The first load asks for page index 0.
        refreshList(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topHelper != null) {
            topHelper.close();
        }
    }

    private void initView() {
        pageSimpleLinearLayout = (PageLinearLayout) findViewById(R.id.LinearLayoutPage);
        pageSimpleLinearLayout.setOnPageChangedEventListener(this);
        emptyView = findViewById(R.id.emptyview);
        tvMarkTitle = (TextView) emptyView.findViewById(R.id.title);
        tvTextViewList.add((TextView) emptyView.findViewById(R.id.markinfo1));
        tvTextViewList.add((TextView) emptyView.findViewById(R.id.markinfo1));
        tvTextViewList.add((TextView) emptyView.findViewById(R.id.markinfo2));
        tvTextViewList.add((TextView) emptyView.findViewById(R.id.markinfo3));
        tvTextViewList.add((TextView) emptyView.findViewById(R.id.markinfo4));
        moreListView = (ListView) findViewById(R.id.listview);
        EntityListView.initList(moreListView);
        moreListView.setOnItemClickListener(this);
        moreListView.setOnCreateContextMenuListener(this);
        moreListView.setFadingEdgeLength(0);
        // ListView shows emptyView whenever its adapter is null or empty, so clearing the adapter
        // brings up the error or empty hints.
        moreListView.setEmptyView(emptyView);
        moreListView.setBackgroundColor(getResources().getColor(StyleUtils.getListBackColorRes(this)));
    }

    /**
     * Without a logged-in user only a toast appears, and the list keeps whatever it showed before.
     */
    private void refreshList(int pageIndex) {
        if (!LoginUserManager.isLogined(configuration)) {
            ContextUtils.showToast(this, R.string.loginHint);
        } else {
            loadMarkup(LoginUserManager.getLoginedUser(configuration), pageIndex, true);
        }
    }

    /**
     * showProgress only decides whether the task gets a loading message. refreshList always passes
     * true.
     */
    private void loadMarkup(User user, int pageIndex, boolean showProgress) {
        CollectDataType collectDataType = new CollectDataType();
        collectDataType.type = "Load";
        collectDataType.PageIndex = pageIndex;
        collectDataType.user = user;
        if (showProgress) {
            new LoadDataAsyncTaskEx(this, configuration, this, collectDataType, getString(R.string.load_data)).execute();
        } else {
            new LoadDataAsyncTaskEx(this, configuration, this, collectDataType).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MarkBo entity = (MarkBo) adapterView.getItemAtPosition(position);
        openEntity(entity);
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        CollectDataType collectDataType = (CollectDataType) taskdata;
        ClientRecvObject clientRecvObject = null;
        if (collectDataType.type.equals("Delete")) {
            // The bookmark's category id and note id identify the server entry to remove.
            clientRecvObject = MarkConnector.delMark(getApplicationContext(), collectDataType.collectBo.getCategoryId(),
                    collectDataType.collectBo.getNoteId(), collectDataType.user);
        } else if (collectDataType.type.equals("Load")) {
            clientRecvObject = MarkConnector.getMarkList(getApplicationContext(), collectDataType.user, collectDataType.PageIndex);
            if (clientRecvObject == null || !clientRecvObject.isSuccess()) {
                // The error view only replaces the list when the first page failed: index 0 at
                // start, or 1 from the page bar. On other pages the previous list stays.
                if (collectDataType.PageIndex <= 1) {
                    setData(null, true);
                }
                showRemoteError(clientRecvObject);
            } else {
                // On success the page bar gets the returned page number and page count, and then
                // the list is replaced with the page's items.
                final MarkList markList = (MarkList) clientRecvObject.getClientData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        pageSimpleLinearLayout.setPageIndex(markList.getPageNo());
                        pageSimpleLinearLayout.setPageCount(markList.getPageCount());
                        pageSimpleLinearLayout.refreshPageInfo();
                    }
                });
                entities = markList.getList();
                setData(entities, false);
            }
        }
        // The completion handler casts this value back to ClientRecvObject for "Load" and
        // "Delete".
        return clientRecvObject;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(final Object taskdata, Object object) {
        final CollectDataType collectDataType = (CollectDataType) taskdata;
        // The reminder appears at most once. Example: on the first successful load ever, the flag
        // is false, so it is written as true and the dialog appears. A later instance finds the
        // flag true and returns early. Returning is harmless here because only the "Load" type
        // reaches this point.
        if (collectDataType.type.equals("Load") && !reminded) {
            ClientRecvObject clientRecvObject = (ClientRecvObject) object;
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                reminded = true;
                final SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(this);
                String flag = "MarkupFormNotifyed";
                if (sharedPre.getBoolean(flag, false)) {
                    return;
                }
                final SharedPreferences.Editor editor = sharedPre.edit();
                editor.putBoolean(flag, true);
                // The flag is committed before the dialog opens, so closing the app during the
                // dialog does not bring it back.
                editor.commit();
                ContextUtils.showRemindDialog(this, R.string.remind, R.string.collecinfo, R.string.noremindmore);
            }
        }

        if (collectDataType.type.equals("Delete")) { // 判断删除操作是否成功
            ClientRecvObject clientRecvObject = (ClientRecvObject) object;
            if (clientRecvObject == null || !clientRecvObject.isSuccess()) {
                ClientMessageUtils.showErrorMessage(this, clientRecvObject);
            } else {
                // collectBo came from the same adapter through getItemAtPosition, so the same
                // object is removed from entities. The adapter is then notified, and the list
                // shrinks without a reload.
                entities.remove(collectDataType.collectBo);
                MarkListViewAdapter adapter = (MarkListViewAdapter) moreListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        } else if (collectDataType.type.equals("Clear")) { // 判断清空操作是否成功
            // The "Clear" result is expected to be a Boolean. A null result leaves everything
            // unchanged.
            if (object != null) {
                Boolean result = (Boolean) object;
                if (result) {
                    entities.clear();
                    setMoreEntities(null);
                } else {
                    ContextUtils.showToast(this, R.string.clearfailue);
                }
            }
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
        // The menu is built only for the bookmark list, and only when the menu info carries an
        // adapter position.
        if ((v == moreListView) && (menuInfoIn instanceof AdapterView.AdapterContextMenuInfo)) {
            menu.setHeaderTitle(R.string.menutitle);
            menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);
            menu.add(0, CONTEXTMENU_ITEM_DELETE, 0, R.string.delete);
            menu.add(0, CONTEXTMENU_ITEM_DOWNLOAD, 0, R.string.download);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The long-pressed row's position selects the bookmark that the chosen action works
            // on.
            MarkBo collectBo = (MarkBo) moreListView.getItemAtPosition(adapterMenuInfo.position);
            CollectDataType collectDataType;
            switch (item.getItemId()) {
                case CONTEXTMENU_ITEM_DELETE: // 删除
                    // A delete without a logged-in user is dropped silently, with no toast.
                    if (LoginUserManager.isLogined(configuration)) {
                        collectDataType = new CollectDataType();
                        collectDataType.type = "Delete";
                        collectDataType.collectBo = collectBo;
                        collectDataType.user = LoginUserManager.getLoginedUser(configuration);
                        new LoadDataAsyncTaskEx(this, configuration, this, collectDataType, getString(R.string.submiting)).execute();
                    }
                    break;
                case CONTEXTMENU_ITEM_OPEN: {
                    openEntity(collectBo);
                    break;
                }
                case CONTEXTMENU_ITEM_DOWNLOAD: {
                    downloadEntity(collectBo);
                    break;
                }
                default:
                    break;
            }
        }
        // Returns true for every item, even unknown ones, so the selection is always treated as
        // handled here.
        return true;
    }

    /**
     * Restyles the top bar, list divider, row views, list background, empty view and page bar for
     * the new mode.
     */
    @Override
    public void onNightModeChanged() {
        topHelper.refreshUI();
        EntityListView.changeDivider(moreListView);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        EntityListView.changeBackColor(moreListView);
        emptyView.setBackgroundColor(getResources().getColor(StyleUtils.getListBackColorRes(this)));
        pageSimpleLinearLayout.refreshUI();
    }

    /**
     * @param list 链表数据
     * @param flag whether loading failed
     */
    private void setData(final List<Entity> list, final boolean flag) {
        runOnUiThread(new Runnable() {
            public void run() {
                setMoreEntities(list);
                if (flag) {
                    tvMarkTitle.setText(R.string.bookmarkerror);
                    for (int index = 0; index < tvTextViewList.size(); index++) {
                        tvTextViewList.get(index).setVisibility(View.INVISIBLE);
                    }
                } else if ((list == null) || (list.size() == 0)) {
                    tvMarkTitle.setText(R.string.bookmark1);
                    for (int index = 0; index < tvTextViewList.size(); index++) {
                        tvTextViewList.get(index).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * A null list removes the adapter and makes the empty view visible. Any other list gets a new
     * MarkListViewAdapter.
     */
    private void setMoreEntities(List<Entity> entityList) {
        entities = entityList;
        if (entityList != null) {
            adapter = new MarkListViewAdapter(this, entityList);
            moreListView.setAdapter(adapter);
        } else {
            moreListView.setAdapter(null);
        }
    }

    /**
     * Converts the bookmark into a ForumNote with its category, note id and title, plus a fixed
     * source path, and opens it as a note.
     */
    private void openEntity(MarkBo collectBo) {
        ForumNote forumNote = new ForumNote();
        forumNote.setCategoryId(collectBo.getCategoryId());
        forumNote.setNoteId(collectBo.getNoteId());
        forumNote.setTitle(collectBo.getTitle());
        forumNote.setSource("v/q/mark/bbsMarkSelect");
        ActivityBuilder.openNoteActivity(this, configuration, forumNote);
    }

    /**
     * Builds the same ForumNote, without the source path, and queues it with DownloadManager.
     */
    private void downloadEntity(MarkBo collectBo) {
        ForumNote forumNote = new ForumNote();
        forumNote.setCategoryId(collectBo.getCategoryId());
        forumNote.setNoteId(collectBo.getNoteId());
        forumNote.setTitle(collectBo.getTitle());
        DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(forumNote));
    }

    /**
     * Called by the page bar. It reloads through refreshList, so it also checks the login first.
     */
    public void onPageChanged(int pageIndex) {
        refreshList(pageIndex);
    }

    /**
     * The payload passed through the async task. "Load" reads user and PageIndex, and "Delete"
     * reads collectBo and user.
     */
    class CollectDataType {
        public String type;
        public MarkBo collectBo;
        public User user;
        public int PageIndex;
    }

    @Override
    protected String getPageName() {
        // Reports the runtime class's fully qualified name as the page name.
        return getClass().getName();
    }
}
