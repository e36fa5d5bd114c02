/*
 * Lists the signed-in user's saved marks in a pull-to-refresh list backed by MarkApi, and lets the
 * user open or delete them. Every request is wrapped in a ValueHolder whose code picks the branch
 * in loadData, onLoadProgress and onLoadComplete: 1 loads a page, 2 deletes a mark, and 3 reports
 * that a mark was opened. A loaded page reaches the shared items list only through onLoadProgress,
 * which also sets pageIndex and hasMore. onLoadComplete handles failures, reloads page 1 after a
 * successful delete and toggles the empty view. A tap opens the note and then sends the code-3
 * update, and a long press shows a delete confirmation dialog.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.android.adapter.MarkListAdapter;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.asyncload.ProgressReporter;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * @Description: 我的收藏
 */

public class MyFavoritesActivity extends ActivityBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ItemClickListener, ProgressLoadListener {
    private SplashSettings accountInfo;
    /**
     * Passed to MarkListAdapter when it is created; rows change only by clearing or appending in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private final List<Entity> items = new ArrayList<Entity>();
    private BaseAdapter adapter;
    private EmptyStateView emptyViewHelper;
    PullToRefreshListView listView;
    /**
     * Set in onLoadProgress from the page counts of the last list page that arrived.
     */
    boolean hasMore;
    /**
     * Page number of the last list page that arrived; only onLoadProgress writes it, since
     * requestMarks takes its page as a parameter.
     */
    int pageIndex = 1;
    private Button topButton;
    private UpbarView upbarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar is requested only from KitKat (API 19) upward, where the flag
        // exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_myfavorites);
        accountInfo = new ConfigPreferences(this);
        listView = (PullToRefreshListView) findViewById(R.id.myfavorite_listView_nets);
        listView.setOnRefreshListener(new MyFavoritesPullListener(this));
        adapter = new MarkListAdapter(this, items);
        // The empty view starts with its content hidden; onLoadComplete shows it only once a load
        // leaves items empty.
        View emptyView = findViewById(R.id.empty_view_id);
        emptyViewHelper = new EmptyStateView(this, emptyView);
        emptyViewHelper.setTitleText(R.string.my_favorites_empty);
        emptyViewHelper.setContentVisible(false);
        listView.setEmptyView(emptyView);
        listView.getRefreshableView().setDivider(null);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        // applyTheme dereferences upbarView without a null check; it is assigned here, before
        // updateTheme.
        upbarView = (UpbarView) findViewById(R.id.my_fav_upbar);
        upbarView.setUpbarCallbackListener(this);
        updateTheme();

        // A signed-out user gets no request, so the list stays empty; the first page loads with
        // the loading message (reportProgress true) and isOnRefresh false.
        if (UserSession.isLoggedIn(accountInfo)) {
            requestMarks(false, 1, true);
        }
        topButton = (Button) findViewById(R.id.other_btn);
        topButton.setOnClickListener(new RefreshFavoritesClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void applyTheme(boolean isNight) {
        findViewById(R.id.titlebar).setBackgroundColor(
                ThemeResources.titleBarColor(this, isNight));
        findViewById(R.id.bottom_bar).setBackgroundResource(
                ThemeResources.barBackground(isNight));
        findViewById(R.id.listview_bg).setBackgroundColor(ThemeResources.listBackgroundColor(this));
        upbarView.applyTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.getRefreshableView().setDivider(null);
            listView.updateTheme();
        }
        if (emptyViewHelper != null) {
            emptyViewHelper.applyTheme();
        }
        
    }

    /**
     * A UserHolder event reloads the first page quietly through reloadFavorites.
     */
    public void onEventMainThread(UserHolder user) {

        reloadFavorites();
    }

    /**
     * Reloads page 1 as a refresh with no progress message, and does nothing when no user is
     * signed in.
     */
    public void reloadFavorites() {

        if (UserSession.isLoggedIn(accountInfo)) {
            requestMarks(true, 1, false);
        }
    }

    /**
     * Returns false and starts no task when there is no network, showing the error state and a
     * toast instead and ending any pull-to-refresh. Code 1 means a list load, the third ValueHolder argument is isOnRefresh, and
     * the state carries the page number.
     */
    boolean requestMarks(boolean isOnRefresh, int pageIndex, boolean reportProgress) {
        if (!UiHelper.isNetworkAvailable(this)) {
            emptyViewHelper.showError(true);
            UiHelper.showToastResId(this, R.string.networkerror);
            listView.onRefreshComplete();
            return false;
        }
        emptyViewHelper.showError(false);
        ValueHolder holder = new ValueHolder(1, null, isOnRefresh);
        // The pageIndex parameter shadows the field; the field changes only when the page arrives
        // in onLoadProgress.
        holder.setState(pageIndex);
        // With reportProgress the task gets the loading_note string as its message; otherwise the
        // constructor without a message is used.
        if (reportProgress) {
            new ProgressTask(this, accountInfo, this, holder, this
                    .getString(R.string.loading_note)).execute();

        } else {
            new ProgressTask(this, accountInfo, this, holder).execute();
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return MyFavoritesActivity.class.getName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openMark((MarkBo) parent.getItemAtPosition(position));
    }

    /**
     * Anything that is not a MarkBo is ignored. The mark's fields are copied into a ForumNote
     * tagged with a fixed source path, an analytics event is recorded, the note is opened, and
     * then a code-3 task starts with no message.
     */
    private void openMark(final Entity entity) {
        if (entity instanceof MarkBo) {
            MarkBo markBo = (MarkBo) entity;
            ForumNote note = new ForumNote();
            note.setAuthor(markBo.getAuthor());
            note.setAuthorId(markBo.getAuthorId());
            note.setCategoryId(markBo.getCategoryId());
            note.setNoteId(markBo.getNoteId());
            note.setTitle(markBo.getTitle());
            note.setSource("v/q/mark/bbsMarkSelect");
            note.setMarkResId(markBo.getMarkResId());
            note.setMarkFloorId(markBo.getMarkFloorId());


            HashMap<String, String> map = new HashMap<String, String>();
            map.put("MarkCategoryId", markBo.getCategoryId()); 
            // The event value joins category and note id with an underscore; for example, category
            // "12" and note 345 give "12_345".
            map.put("MarkNoteInfo", markBo.getCategoryId() + "_" + String.valueOf(markBo.getNoteId())); 

            MobclickAgent.onEvent(this, "MoreTabMyFavoritesToNoteContent", map);
            ActivityLauncher.startForumNote(this, note);
            
            // Sent after the note screen is launched. On success updateMarkRemote reports the mark
            // as progress, and onLoadProgress sets its update count to 0.
            ValueHolder holder = new ValueHolder(3, entity, false);
            new ProgressTask(this, accountInfo, this, holder).execute();
        }
    }

    /**
     * Code 2 with isOnRefresh true and the markdeleteing message; onLoadComplete handles the
     * result and reloads page 1 on success.
     */
    void deleteMark(MarkBo item) {
        ValueHolder holder = new ValueHolder(2, item, true);
        new ProgressTask(this, accountInfo, this, holder, this.getString(R.string.markdeleteing))
                .execute();
    }

    @Override
    public Object loadData(LoadDataTask task, Object param) {
        // The param is the ValueHolder that requestMarks, openMark or deleteMark built.
        ValueHolder holder = (ValueHolder) param;
        Object result = null;
        // 1 加载列表，2 删除收藏，3 打开收藏后更新
        switch (holder.getCode()) {
        case 1:
            result = loadMarkList(task, holder.getState(), null, holder.isEnabled());
            break;
        case 2:
            MarkBo markBo = (MarkBo) holder.getPayload();
            result = deleteMarkRemote(task, markBo.getCategoryId(), markBo.getNoteId());
            break;
        case 3:
            // The update's ApiResult is not kept, so result stays null for code 3, as it does for
            // any unknown code; onLoadComplete then only refreshes the empty view.
            updateMarkRemote(task, (MarkBo) holder.getPayload());
            break;
        }
        return result;
    }

    /**
     * Sends the opened mark to the server; only a successful result is reported as progress, and
     * it carries the MarkBo itself.
     */
    private ApiResult updateMarkRemote(ProgressReporter reporter, MarkBo markBo) {
        ApiResult apiResult = MarkApi.updateMark(this, markBo.getCategoryId(), markBo.getNoteId(),
                UserSession.loadUser(accountInfo));

        if (apiResult != null && apiResult.isSuccess()) {
            reporter.reportProgress(markBo);
        }
        return apiResult;
    }

    /**
     * 获取用户收藏夹列表
     */
    private ApiResult loadMarkList(ProgressReporter reporter, int state, PageEntity pageEntity,
            boolean flag) {
        // 从网络读取板块收藏夹
        ApiResult apiResult = MarkApi.getMarkListPage(this, UserSession.loadUser(accountInfo),
                state);

        // Only a successful page is reported; a failure returns the ApiResult alone, and
        // onLoadComplete shows it as an error. The state argument is the page number requested.
        if (apiResult != null && apiResult.isSuccess()) {
            reporter.reportProgress((MarkList) apiResult.getData());
        }
        return apiResult;
    }

    /**
     * Returns the raw delete result; the list changes only through the page-1 reload that
     * onLoadComplete starts on success.
     */
    private ApiResult deleteMarkRemote(ProgressReporter reporter, String categoryId, int noteId) {
        return MarkApi.deleteMark(this, categoryId, noteId, UserSession.loadUser(accountInfo));
    }

    @Override
    public void onLoadComplete(Object param, Object result) {
        ValueHolder holder = (ValueHolder) param;
        ApiResult apiResult = (ApiResult) result;
        if (1 == holder.getCode()) {
            // Cleared on every list completion, whether it succeeded or failed.
            listView.setLastUpdatedLabel(null);
            if (apiResult == null || !apiResult.isSuccess()) {
                ErrorMessageHandler.handleResponseOnUi(this, apiResult);
                // On success onLoadProgress already ended the refresh. A failed page ends it here.
                listView.onRefreshComplete();
            }
        }
        else if (2 == holder.getCode()) {
            ApiResult deleteResult = (ApiResult) result;
            // A failed delete shows no message here, and the list stays as it was.
            if (deleteResult != null && deleteResult.isSuccess()) {
                UiHelper.showToastResId(this, R.string.markdelete_success);

                // Reloads page 1 as a refresh so that the deleted mark drops out of items.
                requestMarks(true, 1, false);

            }
        }

        // Runs for every code: an empty items list makes the empty-view content visible with its
        // icon, and anything else hides it.
        if (emptyViewHelper != null) {
            if (items != null && items.size() == 0) {
                emptyViewHelper.setContentVisible(true);
                emptyViewHelper.showEmptyIcon();
            } else {
                emptyViewHelper.setContentVisible(false);
            }
        }
    }

    @Override
    public void onLoadCancelled(Object task) {

    }

    @Override
    public void onLoadProgress(Object param, Object... progress) {
        ValueHolder holder = (ValueHolder) param;
        // Code 1 applies a page and code 3 marks an opened item; code 2 produces no progress.
        if (1 == holder.getCode()) {
            MarkList markList = (MarkList) progress[0];
            pageIndex = holder.getState();
            // Page 1 replaces the list, and later pages append to it.
            if (holder.getState() == 1) {
                items.clear();
            }
            items.addAll(markList.getItems());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // More pages remain while the total page count exceeds the current page; for example,
            // total 3 with current 1 gives true, and total 3 with current 3 gives false.
            hasMore = markList.getTotalPages() > markList.getCurrentPage();
            listView.onRefreshComplete();
        }else if (3 == holder.getCode()) {
            MarkBo item = (MarkBo) progress[0];
            // Zeroes the update count on the reported mark and redraws the list.
            item.setUpdateCount(0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returning true consumes the long press, so onItemClick does not also fire; the dialog's
     * colors and backgrounds come from ThemeResources.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final MarkBo item = (MarkBo) parent.getItemAtPosition(position);
        String itemName = item.getTitle();
        try {
            // show() comes before getWindow().setContentView so that the custom layout replaces
            // the content the dialog installs when it is shown.
            AlertDialog dlg = new AlertDialog.Builder(this).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.alert_dialog_titlebar);
            window.findViewById(R.id.titlebar).setBackgroundColor(
                    ThemeResources.dialogTitleBarColor(this));
            window.findViewById(R.id.all_dialog).setBackgroundResource(
                    ThemeResources.dialogBackground(this));
            window.findViewById(R.id.d_left).setBackgroundResource(
                    ThemeResources.dialogDivider(this));
            window.findViewById(R.id.d_right).setBackgroundResource(
                    ThemeResources.dialogDivider(this));
            int textColorResId = ThemeResources.textColorRes(this);
            int textColor = getResources().getColor(textColorResId);
            TextView mTitleTextView = (TextView) window.findViewById(R.id.alertTitle);
            final TextView mMessageView = (TextView) window.findViewById(R.id.message);
            mTitleTextView.setTextColor(textColor);
            mMessageView.setText(R.string.markdelete_message);

            mTitleTextView.setText(itemName);
            TextView mOkButton = (TextView) window.findViewById(R.id.ok);
            mOkButton.setBackgroundResource(ThemeResources.dialogButtonBackground(this));
            mOkButton.setOnClickListener(new DeleteFavoriteClickListener(this, item, dlg));
            TextView mCloseButton = (TextView) window.findViewById(R.id.close);
            mCloseButton.setBackgroundResource(ThemeResources.dialogButtonBackground(this));
            mCloseButton.setOnClickListener(new CancelDialogClickListener(this, dlg));
        } catch (Exception e) {
            // Any failure while building the dialog is printed and swallowed, and the long press
            // is still consumed.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onUpbarClick(View view, int position, String text) {
        // Position 0 closes the screen; other positions are ignored.
        if (position == 0) {

            finish();
        }
    }
}
