/*
 * Base fragment for offline task lists. onCreateView builds the list, with the help view as its
 * empty view. onActivityCreated attaches a CursorAdapter that delegates view creation and binding
 * to the subclass, then starts the subclass's loader, whose cursor is swapped in when loading
 * finishes. Taps and context-menu picks parse the row under the cursor into a DownloadBo. Open
 * launches the note screen, and start, update and redownload call DownloadManager on the UI
 * thread. Every other menu id runs in a LoadDataAsyncTaskEx with this fragment as listener, and
 * the returned code is shown in onGetAsyncLoadDataCompleted. onAttach sets activity, and listView
 * must exist before onActivityCreated uses it.
 */
package cn.ralvonex.android.download;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.OfflineHelpView;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.download.DownloadManagerHelper;
import cn.ralvonex.offline.DownloadDBAccessor;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;

public abstract class OfflineFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AsyncLoadDataListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = OfflineFragment.class.getName();

    /**
     * Carries the chosen menu id and task from onContextItemSelected into the background step.
     */
    private class PostDataPojo {
        public int type;
        public DownloadBo downloadBo;
    }

    protected ListView listView;
    private View main;
    /**
     * Set in onAttach. Used as the Context for loaders, adapters, toasts and DownloadManager
     * calls.
     */
    protected Activity activity;
    protected CursorAdapter cursorAdapter;
    /**
     * Created in onCreate, and recreated in openEntity if it is ever null.
     */
    private ConfigurationEx mConfiguration;
    protected OfflineHelpView offlineHelpView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfiguration = new AndroidConfiguration(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlinelist, container, false);
        main = view.findViewById(R.id.main);
        listView = (ListView) view.findViewById(R.id.list);
        offlineHelpView = (OfflineHelpView) view.findViewById(R.id.offlinehelp);
        // When the adapter has no rows, the list shows the help view set up for this subclass's
        // source.
        offlineHelpView.setDownloadInfo(getSource());
        listView.setEmptyView(offlineHelpView);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        // Called here because listView is now set. Before this point refreshUI does nothing.
        refreshUI();
        return view;
    }

    protected abstract int getSource();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor, and the loader supplies one later. initLoader reuses
        // an existing loader with the same id and delivers its last data again instead of querying
        // anew.
        cursorAdapter = new OfflineViewAdapter(activity, null);
        listView.setAdapter(cursorAdapter);
        getLoaderManager().initLoader(getLoaderId(), null, this);
    }

    protected abstract int getLoaderId();

    public void refreshUI() {
        if (listView != null) {
            if (main != null) {
                main.setBackgroundResource(StyleUtils.getAppBackgroundColorRes(getActivity()));
            }
            changeNightMode();
        }
    }

    private void changeNightMode() {
        EntityListView.initList(listView);
        EntityListView.changeDivider(listView);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader.....");
        // Help content stays hidden while loading and is shown again in onLoadFinished. With no
        // attached activity, no loader is created.
        offlineHelpView.hideContent();
        return (activity == null ? null : getCursorLoader());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.i(TAG, "onLoadFinished.....");
        if (cursorAdapter != null) {
            // swapCursor does not close the previous cursor. The loader owns and closes the
            // cursors it delivers.
            cursorAdapter.swapCursor(cursor);
        }
        offlineHelpView.showContent();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.i(TAG, "onLoaderReset.....");
        offlineHelpView.hideContent();
        if (cursorAdapter != null) {
            cursorAdapter.swapCursor(null);
        }
    }

    /**
     * Menu item ids, matched by onContextItemSelected and again in the switch in
     * onGetAsyncLoadData.
     */
    protected static final int CONTEXTMENU_ITEM_OPEN = 0;
    protected static final int CONTEXTMENU_ITEM_DELETE = 1;
    protected static final int CONTEXTMENU_ITEM_UPDATE = 3;
    protected static final int CONTEXTMENU_ITEM_REDOWNLOAD = 4;
    protected static final int CONTEXTMENU_ITEM_START = 5;
    protected static final int CONTEXTMENU_ITEM_STOP = 6;
    /**
     * Codes returned from the background step. Only ERROR_DELETE_DOWNLOADING produces a message
     * when the task completes.
     */
    protected static final int ERROR_DELETE_DOWNLOADING = 0;
    protected static final int ERROR_DELETE_FAIL = 1;
    protected static final int ERROR_DELETE_SUCCESS = 2;
    protected static final int ERROR_CLEAR_FAIL = 3;
    protected static final int ERROR_CLEAR_SUCCESS = 4;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // For a CursorAdapter, getItemAtPosition returns the shared cursor already moved to
            // that row, so it must be parsed right away.
            Cursor cursor = (Cursor) listView
                    .getItemAtPosition(info.position);
            DownloadBo downloadBo = null;
            // If parsing throws or yields null, the superclass handles the item and no action is
            // taken.
            try {
                downloadBo = DownloadBo.fromCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
                return super.onContextItemSelected(item);
            }
            if (downloadBo == null) {
                return super.onContextItemSelected(item);
            }
            int type = item.getItemId();
            if (type == CONTEXTMENU_ITEM_OPEN) {
                openEntity(downloadBo);
            } else if (type == CONTEXTMENU_ITEM_START) {
                DownloadManager.start(activity, downloadBo);
            } else if (type == CONTEXTMENU_ITEM_UPDATE) {
                DownloadManager.redownload(activity, downloadBo);
            } else if (type == CONTEXTMENU_ITEM_REDOWNLOAD) {
                DownloadManager.redownload(activity, downloadBo);
            } else {
                // Ids not handled above, such as delete, stop or any id a subclass adds, are
                // processed off the UI thread behind a loading message. The PostDataPojo arrives
                // as taskdata.
                PostDataPojo postData = new PostDataPojo();
                postData.downloadBo = downloadBo;
                postData.type = type;
                new LoadDataAsyncTaskEx(activity,
                        new AndroidConfiguration(activity),
                        this, postData, activity.getString(R.string.loading)
                ).execute();
            }
        }
        return super.onContextItemSelected(item);
    }

    protected abstract void initListViewContextMenu(ContextMenu menu, View listView,
                                                    ContextMenu.ContextMenuInfo menuInfoIn);

    @Override
    public void onCreateContextMenu(ContextMenu menu, View listView, ContextMenu.ContextMenuInfo menuInfo) {
        // Only menus for this fragment's own list, with adapter position info, are filled by the
        // subclass.
        if (listView == this.listView && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            initListViewContextMenu(menu, listView, menuInfo);
        }
    }

    private void openEntity(DownloadBo downloadBo) {
        // Does nothing when the row has no matching note or the fragment is detached.
        CommonNoteBase ce = EntityUtils.getNoteFromOfflineBo(downloadBo);
        if (ce == null || activity == null) {
            return;
        }
        if (mConfiguration == null) {
            mConfiguration = new AndroidConfiguration(activity);
        }
        ActivityBuilder.openNoteActivity(activity, downloadBo.getType(), ce, mConfiguration);
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        // -99 is returned for stop and for any taskdata that is not a PostDataPojo. The completion
        // step ignores it.
        int ret = -99;
        if (taskdata != null && taskdata instanceof PostDataPojo) {
            PostDataPojo postData = (PostDataPojo) taskdata;
            boolean b;
            DownloadBo downloadBo = postData.downloadBo;
            switch (postData.type) {
                case CONTEXTMENU_ITEM_DELETE:
                    // 删除
                    if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                        ret = ERROR_DELETE_DOWNLOADING;
                        break;
                    }
                    // The offline row is deleted first. Only if that succeeds are the download
                    // record (when fileIndex is 0 or more) and a forum note's downloaded pictures
                    // removed.
                    b = OfflineDBAccessor.delete(activity, downloadBo.getId());
                    if (b) {
                        if (downloadBo.getFileIndex() >= 0) {
                            DownloadDBAccessor.delete(activity, downloadBo);
                        }
                        // 删除图片
                        CommonNoteBase ce = EntityUtils.getNoteFromOfflineBo(downloadBo);
                        if (ce != null && ce instanceof ForumNote) {
                            ForumNote note = (ForumNote) ce;
                            DownloadManagerHelper.deleteNotePics(activity, note.getCategoryId(),
                                    note.getNoteId());
                        }
                    }
                    if (b) {
                        ret = ERROR_DELETE_SUCCESS;
                    } else {
                        ret = ERROR_DELETE_FAIL;
                    }
                    break;
                case CONTEXTMENU_ITEM_UPDATE:
                    // 重新下载
                    DownloadManager.redownload(activity, downloadBo);
                    break;
                case CONTEXTMENU_ITEM_REDOWNLOAD:
                    DownloadManager.redownload(activity, downloadBo);
                    break;
                case CONTEXTMENU_ITEM_START:
                    DownloadManager.start(activity, downloadBo);
                    break;
                case CONTEXTMENU_ITEM_STOP:
                    // Runs on the task's background thread and updates the state through
                    // DownloadStatusManager.
                    DownloadManager.stop(activity, downloadBo);
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object resultData) {
        // Only code 0 leads to visible feedback. Success, failure and -99 show nothing.
        if (resultData != null && resultData instanceof Integer) {
            int ret = ((Integer) resultData).intValue();
            switch (ret) {
                case ERROR_DELETE_DOWNLOADING:
                    // 下载中不能删除
                    ContextUtils.showToast(activity, R.string.downloadrefuse);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap opens the row's entity, the same as the open menu action.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        DownloadBo downloadBo = DownloadBo.fromCursor(cursor);
        openEntity(downloadBo);
    }

    protected abstract View newOfflineItemView(Context context, Cursor cursor, ViewGroup parent);

    protected abstract void bindOfflineItemView(View view, Context context, Cursor cursor);

    protected abstract Loader<Cursor> getCursorLoader();

    /**
     * Adapter created without auto-requery, so new data arrives only through swapCursor. newView
     * is called only when no recycled row view is available, and bindView runs for every row
     * shown.
     */
    protected class OfflineViewAdapter extends CursorAdapter {

        public OfflineViewAdapter(Context context, Cursor cursor) {
            super(context, cursor, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            bindOfflineItemView(view, context, cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return newOfflineItemView(context, cursor, parent);
        }
    }
}
