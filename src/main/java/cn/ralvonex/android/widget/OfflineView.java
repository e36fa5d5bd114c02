/*
 * Base list widget for offline downloads. initView inflates the layout and wires a ListView to a
 * CursorAdapter that hands row creation and binding to the subclass hooks, with a help view shown
 * when there are no rows. The cursor follows window attachment: detaching drops and closes it, and
 * re-attaching queries again. Taps open the entry through OnOpenNoteEventListener. Menu choices
 * run either directly on the UI thread or through LoadDataAsyncTaskEx, whose background call
 * onGetAsyncLoadData returns a result code that onGetAsyncLoadDataCompleted turns into a toast.
 */
package cn.ralvonex.android.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.OnOpenNoteEventListener;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.OfflineHelpView;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;

/**
 * 离线下载列表基类
 */
public abstract class OfflineView extends LinearLayout implements AdapterView.OnItemClickListener, AsyncLoadDataListener {
    /**
     * Menu item ids; they must equal the ids subclasses pass to menu.add, because
     * onContextItemSelected branches on item.getItemId().
     */
    protected static final int CONTEXTMENU_ITEM_OPEN = 0;
    protected static final int CONTEXTMENU_ITEM_DELETE = 1;
    protected static final int CONTEXTMENU_ITEM_CLEAR = 2;
    protected static final int CONTEXTMENU_ITEM_UPDATE = 3;
    protected static final int CONTEXTMENU_ITEM_REDOWNLOAD = 4;
    protected static final int CONTEXTMENU_ITEM_START = 5;
    protected static final int CONTEXTMENU_ITEM_STOP = 6;
    /**
     * Result codes returned by onGetAsyncLoadData and read by onGetAsyncLoadDataCompleted; only
     * ERROR_DELETE_DOWNLOADING leads to a message.
     */
    protected static final int ERROR_DELETE_DOWNLOADING = 0;
    protected static final int ERROR_DELETE_FAIL = 1;
    protected static final int ERROR_DELETE_SUCCESS = 2;
    protected static final int ERROR_CLEAR_FAIL = 3;
    protected static final int ERROR_CLEAR_SUCCESS = 4;
    protected OnOpenNoteEventListener openNoteListener;
    protected CursorAdapter cursorAdapter;
    protected ListView listView;
    /**
     * Null until initView runs; subclass getCursor implementations query through it.
     */
    protected Activity activity;
    protected View mainView;
    protected OfflineHelpView offlineHelpView;

    public OfflineView(Context context) {
        super(context);
    }

    public OfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Activity activity, OnOpenNoteEventListener openNoteListener) {
        // Assigned first because getCursor(), called a few lines below, reads this.activity.
        this.activity = activity;
        this.openNoteListener = openNoteListener;
        mainView = LayoutInflater.from(activity).inflate(R.layout.offlinelist, this, true);
        listView = (ListView) mainView.findViewById(R.id.list);
        offlineHelpView = (OfflineHelpView) mainView.findViewById(R.id.offlinehelp);
        offlineHelpView.setDownloadInfo(getSource());
        // OfflineViewAdapter passes true as the CursorAdapter auto-requery flag, so the adapter
        // re-queries its cursor when the underlying data signals a change.
        cursorAdapter = new OfflineViewAdapter(activity, getCursor());
        EntityListView.initList(listView);
        listView.setOnItemClickListener(this);
        // Long-press menu creation goes to the activity, so that activity has to call
        // createContextMenu and onContextItemSelected here for the menu to be filled and handled.
        listView.setOnCreateContextMenuListener(activity);
        listView.setAdapter(cursorAdapter);
        // The help view replaces the list whenever the adapter reports zero rows.
        listView.setEmptyView(offlineHelpView);
    }
    
    /**
     * 更新显示的UI
     */
    public void refreshUI() {
    	 // Only reapplies the list styling; it does not re-query the cursor.
    	 EntityListView.initList(listView);
    }
    
    public void changeNightMode() {
    	 EntityListView.changeDivider(listView);;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Queries again only when a detach has cleared the cursor; on the first attach after
        // initView the adapter already holds one, so no second query is made.
        if (cursorAdapter != null && cursorAdapter.getCursor() == null) {
            cursorAdapter.changeCursor(getCursor());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (cursorAdapter != null) {
            // changeCursor closes the old cursor, so a detached view keeps no open cursor;
            // onAttachedToWindow restores it.
            cursorAdapter.changeCursor(null);
        }
        super.onDetachedFromWindow();
    }

    public void createContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only long-presses on this list with adapter position info get a menu; other views are
        // left untouched.
        if (v == listView && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            initListViewContextMenu(menu, v, menuInfo);
        }
    }

    protected abstract void initListViewContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

    protected abstract int getSource();

    protected abstract View newOfflineItemView(Context context, Cursor cursor, ViewGroup parent);

    protected abstract void bindOfflineItemView(View convertView, Context context, Cursor cursor);

    protected abstract Cursor getCursor();

    public void onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // For a CursorAdapter, getItemAtPosition returns the shared cursor moved to that row,
            // so the next line reads exactly the pressed row.
            Cursor cursor = (Cursor) listView.getItemAtPosition(info.position);
            DownloadBo downloadBo = DownloadBo.fromCursor(cursor);
            // Carries a snapshot of the row plus the menu id into the background task, since the
            // cursor itself may move before the task runs.
            PostDataPojo postdataPojo = new PostDataPojo();
            postdataPojo.downloadBo = downloadBo;
            int type = item.getItemId();
            // Open and start are handled at once on the UI thread, update and redownload do
            // nothing, and every other id (for example delete = 1) goes to the background task
            // with a loading message.
            if (type == CONTEXTMENU_ITEM_OPEN) {
                openEntity(downloadBo);
            } else {
                if (type == CONTEXTMENU_ITEM_START) {
                    // 启动下载
                    DownloadManager.start(activity, downloadBo);
                }
                else if (type == CONTEXTMENU_ITEM_UPDATE || type == CONTEXTMENU_ITEM_REDOWNLOAD) {
                } else {
                    postdataPojo.type = type;
                    // execute() leads to onGetAsyncLoadData on the task's worker and then
                    // onGetAsyncLoadDataCompleted with its return value.
                    new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this, postdataPojo, activity.getString(R.string.loading))
                            .execute();
                }
            }
        }
    }
    
    private void openEntity(DownloadBo downloadBo) {
        // Nothing opens if the row cannot be turned into a note or no listener was given to
        // initView.
        CommonNoteBase ce = EntityUtils.getNoteFromOfflineBo(downloadBo);
        if (ce != null && openNoteListener != null) {
            openNoteListener.onOpenNote(downloadBo.getType(), ce);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        DownloadBo downloadBo = DownloadBo.fromCursor(cursor);
        openEntity(downloadBo);
    }

    /**
     * Inner class so that its bindView and newView reach the subclass hooks of the enclosing view.
     */
    protected class OfflineViewAdapter extends CursorAdapter {
        public OfflineViewAdapter(Context context, Cursor c) {
            super(context, c, true);
        }

        @Override
        public void bindView(View convertView, Context context, Cursor cursor) {
            bindOfflineItemView(convertView, context, cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return newOfflineItemView(context, cursor, parent);
        }
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        // Default result -99 is returned for null or foreign task data and for ids the switch does
        // not handle (such as clear); the completion switch ignores it.
        Object result = -99;
        if (taskdata != null && taskdata instanceof PostDataPojo) {
            PostDataPojo postdataPojo = (PostDataPojo) taskdata;
            DownloadBo downloadBo = postdataPojo.downloadBo;
            switch (postdataPojo.type) {
            case CONTEXTMENU_ITEM_DELETE:
                // A row in DOWNLOADING state is refused and reported as ERROR_DELETE_DOWNLOADING,
                // which becomes the downloadrefuse toast.
                if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                    result = ERROR_DELETE_DOWNLOADING;
                } else {
                    // Deletes by row id; true maps to ERROR_DELETE_SUCCESS (2) and false to
                    // ERROR_DELETE_FAIL (1), neither of which shows a message.
                    boolean b = OfflineDBAccessor.delete(activity, downloadBo.getId());
                    if (b) {
                        result = ERROR_DELETE_SUCCESS;
                    } else {
                        result = ERROR_DELETE_FAIL;
                    }
                }
                break;
            case CONTEXTMENU_ITEM_START:
                DownloadManager.start(activity, downloadBo);
                break;
            case CONTEXTMENU_ITEM_STOP:
                DownloadManager.stop(activity, downloadBo);
                break;
            }
        }

        return result;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // Runs on the UI thread, which is why the toast is raised here and not in
        // onGetAsyncLoadData.
        if (object != null && object instanceof Integer) {
            int result = ((Integer) object);
            switch (result) {
            case ERROR_DELETE_DOWNLOADING:
                ContextUtils.showToast(activity, R.string.downloadrefuse);
                break;
            }
        }

    }

    /**
     * Non-static inner class, so each instance is tied to this view.
     */
    private class PostDataPojo {
        public DownloadBo downloadBo;
        public int type;
    }
}
