/*
 * A ListView that shows a shared, synchronized list of entities and fetches the next page when the
 * user scrolls to a footer row. initListView must run first. It stores the listener, adds a footer
 * row whose data item is pageEntity, and installs the scroll listener. When the footer becomes the
 * last visible row and the page status is 0, the view sets status 1, and LoadPageDataAsyncTask
 * asks the listener for data on a background thread and returns the result on the main thread.
 * Public mutators either run directly on the main looper or repost themselves through the Handler.
 * Statuses used are -1 and 3 (footer hidden), 0 (a load may start), 1 (loading) and 2 (failed).
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.PageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异步加载数据的ListView组件。
 *
 * @see ListView
 */
public class AysncLoadDataListView extends ListView {

    private AsyncLoadDataListEventListener listener;

    /**
     * Uses a synchronized wrapper because the same list is passed to onLoadNextPageData on the
     * background thread while UI-thread methods clear it and add to it.
     */
    private List<Entity> noteShowEntitys = Collections.synchronizedList(new ArrayList<Entity>());

    /**
     * Built by the listener on the first addNotesInUI call with a non-null list. Until then
     * refresh and refreshRunnable do nothing.
     */
    private BaseAdapter baseAdapter = null;

    private View pageFooterView;

    /**
     * Sentinel data item of the footer row. onScroll compares the last visible item to it by
     * identity, and its status decides how the footer looks.
     */
    private PageEntity pageEntity = new PageEntity(); // 下一页

    /**
     * Bound to the looper of the thread that constructs the view, which receives every reposted
     * call below.
     */
    private Handler hander = new Handler();

    /**
     * Kept so that reset can cancel a load that is still running.
     */
    private LoadPageDataAsyncTask loadDataTask = null;

    private Runnable refreshRunnable = new Runnable() {

        public void run() {
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A single shared runnable. If two status posts are queued before either runs, the second
     * overwrites the status, so both runs apply the latest value.
     */
    private RunUpdate runnalUpdate = new RunUpdate();

    /**
     * 用来执行后台任务，做为异步任务。
     */
    private class LoadPageDataAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {
            // Runs off the UI thread. Whatever the listener returns is passed unchanged to
            // onPostExecute.
            return listener.onLoadNextPageData(noteShowEntitys, pageEntity);
        }

        @Override
        protected void onPostExecute(Object response) {
            // Runs on the UI thread. Status is still 1 here, and onScroll only starts a load at
            // status 0, so the listener must set a new status (for example 0 for more pages, 3 to
            // hide the footer) or paging stops.
            listener.onAfterLoadNextPageData(pageEntity, response);
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            int lastItem = view.getLastVisiblePosition();
            // Triggers only when the final row is visible. For example, 20 entries plus the footer
            // give totalItemCount 21, and lastItem must be 20.
            if (lastItem == totalItemCount - 1) {

                Entity entity = (Entity) view.getItemAtPosition(view.getLastVisiblePosition());

                // Identity check against the footer's data item, so a regular entity in the last
                // row never starts a load.
                if (entity == pageEntity) {

                    // Requires status 0 and lets the listener veto the load. Status 1 is set
                    // before the task starts, so later scroll callbacks during the load fail the
                    // status test and no second task starts.
                    if (pageEntity.getStatus() == 0
                            && listener.onBeforeLoadNextPageData(pageEntity)) {
                        // 1: 加载中
                        pageEntity.setStatus(1);
                        updatePageFooterView(pageEntity.getStatus());
                        loadDataTask = new LoadPageDataAsyncTask();
                        loadDataTask.execute();
                    }
                }
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AysncLoadDataListView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 参数
     */
    public AysncLoadDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 参数
     * @param defStyle 风格
     */
    public AysncLoadDataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化列表。 注意：必须要执行，否则无法加载下一页
     *
     * @param listener 异步数据回调事件接口
     */
    public void initListView(AsyncLoadDataListEventListener listener) {
        this.listener = listener;
        EntityListView.initList(this);
        this.setOnScrollListener(onScrollListener);
        // At -1, scrolling never loads until the caller sets status 0, for example through
        // updatePageFooterView(0).
        pageEntity.setStatus(-1);
        // add page footer view
        pageFooterView = View.inflate(getContext(), R.layout.listloaditem, null);
        // The footer is added, not selectable, with pageEntity as its item before any adapter
        // exists; addNotesInUI sets the adapter later. It starts hidden.
        addFooterView(pageFooterView, pageEntity, false);
        pageFooterView.setVisibility(View.GONE);
    }

    /**
     *清空所有的节点
     */
    public void clearNotes() {
        // Off the main thread, the call is reposted and re-enters this method on the handler's
        // thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            hander.post(new Runnable() {
                public void run() {
                    clearNotes();
                }
            });
            return;
        }
        // Empties the list but keeps the adapter, which stays bound to this same list object.
        noteShowEntitys.clear();
        if (pageFooterView != null) {
            pageFooterView.setVisibility(View.GONE);
        }
        refresh();
    }

    /**
     * 移除某个节点
     *
     * @param entity 某节点
     */
    public void removeNote(final Entity entity) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            hander.post(new Runnable() {
                public void run() {
                    removeNote(entity);
                }
            });
            return;
        }
        noteShowEntitys.remove(entity);
        refresh();
    }

    /**
     * 添加节点
     *
     * @param notes 节点
     */
    public void addNotes(final List<Entity> notes) {
        // Appends to the current entries. initNotes below replaces them instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            addNotesInUI(notes, false);
        } else {
            hander.post(new Runnable() {
                public void run() {
                    addNotesInUI(notes, false);
                }
            });
        }
    }

    /**
     *初始化节点
     */
    public void initNotes(final List<Entity> notes) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            addNotesInUI(notes, true);
        } else {
            hander.post(new Runnable() {
                public void run() {
                    addNotesInUI(notes, true);
                }
            });
        }
    }

    /**
     * 刷新显示
     */
    public void refresh() {
        if (baseAdapter != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                baseAdapter.notifyDataSetChanged();
            } else {
                // Posts the shared refreshRunnable instead of notifying the adapter from a
                // background thread.
                hander.post(refreshRunnable);
            }
        }
    }

    /**
     * 新增对象
     *
     * @param notes 对象
     * @param clearNotes 是否清空
     */
    private void addNotesInUI(List<Entity> notes, boolean clearNotes) {
        // A null list clears the view instead of failing. Because clearNotes does not create an
        // adapter, the first non-null list still creates one.
        if (notes == null) {
            clearNotes();
            return;
        } else {
            if (clearNotes) {
                noteShowEntitys.clear();
            }
            noteShowEntitys.addAll(notes);
        }
        // The adapter is created once over noteShowEntitys itself. Later additions only need
        // notifyDataSetChanged because the adapter sees the same list.
        if (baseAdapter == null) {
            baseAdapter = listener.onCreateAdapter(noteShowEntitys);
            setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @return 实体列表
     */
    public List<Entity> getEntityList() {
        return noteShowEntitys;
    }

    /**
     * @return 分页实体
     */
    public PageEntity getPageEntity() {
        return pageEntity;
    }

    /**
     *重置实体内容
     */
    public void reset() {
        // Hides the footer and cancels a running load, but leaves pageEntity's status unchanged.
        hidePageFooterView();
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
            loadDataTask = null;
        }
    }

    public void setLoadFailure() {
        // Marks failure only while the footer is showing, for example during a load at status 1. A
        // hidden footer stays hidden.
        if (pageFooterView != null && pageFooterView.getVisibility() != View.GONE) {
            // 2: 加载失败
            pageEntity.setStatus(2);
            updatePageFooterView(pageEntity.getStatus());
        }
    }

    /**
     * UI更新尾页
     */
    public void updatePageFooterView(int status) {
        if (pageFooterView != null) {
            // The status is stored at once, even when the visual update is only posted.
            pageEntity.setStatus(status);
            if (Looper.getMainLooper() == Looper.myLooper()) {
                updatePageFooterViewInUI(status);
            } else {
                runnalUpdate.setStatus(status);
                hander.post(runnalUpdate);
            }
        }
    }

    private class RunUpdate implements Runnable {

        private int status;

        public void setStatus(int status) {
            this.status = status;
        }

        public void run() {
            // -1 is handled here because hidePageFooterView posts it. updatePageFooterViewInUI
            // also hides the footer for -1.
            if (status == -1) {
                pageFooterView.setVisibility(View.GONE);
            } else {
                updatePageFooterViewInUI(status);
            }
        }
    }

    /**
     * 在UI线程中按状态更新尾页
     *
     * @param status 分页状态
     */
    private void updatePageFooterViewInUI(int status) {
        // -1 and 3 hide the footer. 2 shows the failure text in red with no spinner. Any other
        // value shows the spinner and the loading text in black.
        if (status == -1 || status == 3) {
            pageFooterView.setVisibility(View.GONE);
        } else {
            pageFooterView.setVisibility(View.VISIBLE);
            ProgressBar pb = (ProgressBar) pageFooterView.findViewById(R.id.progressbar); // 进度条
            TextView textViewLoading = (TextView) pageFooterView.findViewById(R.id.textview);
            if (status == 2) {
                pb.setVisibility(View.GONE);
                textViewLoading.setText(R.string.loadfault);
                textViewLoading.setTextColor(Color.RED);
            } else {
                pb.setVisibility(View.VISIBLE);
                textViewLoading.setText(R.string.loading);
                textViewLoading.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Hides the footer without changing pageEntity's status.
     */
    public void hidePageFooterView() {
        if (pageFooterView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                pageFooterView.setVisibility(View.GONE);
            } else {
                runnalUpdate.setStatus(-1);
                hander.post(runnalUpdate);
            }
        }
    }

    /**
     *异步数据回调事件接口
     *
     */
    public interface AsyncLoadDataListEventListener {

        public Object onLoadNextPageData(List<Entity> noteShowEntitys, PageEntity pageEntity);

        public void onAfterLoadNextPageData(PageEntity pageEntity, Object object);

        public boolean onBeforeLoadNextPageData(PageEntity pageEntity);

        public BaseAdapter onCreateAdapter(List<Entity> noteShowEntitys);
    }
}
