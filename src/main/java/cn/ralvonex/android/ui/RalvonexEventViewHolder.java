/*
 * Builds one year's list page and loads it through a ProgressTask on the given executor.
 * loadData(boolean) asks for page 1. The background loadData fetches the timeline, keeps the notes
 * whose compose time falls in this year, and passes them by reportProgress to onLoadProgress,
 * which fills the list. onLoadComplete then ends the refresh. The entities list backs the
 * ForumNoteAdapter, so each change to it is followed by notifyDataSetChanged. saveState and the
 * Bundle constructor use the same year-suffixed keys, so pages for several years can share one
 * Bundle.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.network.FocusConnector;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * One year's page of the events screens: the notes of the hot timeline composed in that year. The
 * newest year met in the timeline is handed to the PageChangeFilter, which moves the screen on to
 * it.
 */
public class RalvonexEventViewHolder implements ProgressLoadListener {

    /**
     * The number of notes asked for in each timeline fetch.
     */
    private static final int PAGE_SIZE = 20;

    final Activity activity;
    private final SplashSettings settings;
    private final Executor executor;
    private final int year;
    private final PageChangeFilter filter;
    private final List<Entity> entities = new ArrayList<Entity>();
    final ForumNoteAdapter adapter;
    final PullToRefreshListView listView;
    private final View view;
    /**
     * The timeline is read whole, so no later page is ever offered.
     */
    boolean hasMore;
    /**
     * The page last shown; it is set from the holder state in onLoadProgress and restored from the
     * Bundle.
     */
    int pageIndex = 1;

    public RalvonexEventViewHolder(Activity activity, SplashSettings settings, Executor executor, int year,
            PageChangeFilter filter) {
        this.activity = activity;
        this.settings = settings;
        this.executor = executor;
        this.year = year;
        this.filter = filter;
        view = View.inflate(activity, R.layout.event_year_page, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.data_list);
        listView.setOnRefreshListener(new ClassicPullListener(this));
        listView.setOnItemClickListener(new ClassicNoteItemClickListener(this));
        View emptyView = view.findViewById(R.id.empty_view);
        emptyView.findViewById(R.id.refresh_button).setOnClickListener(new ClassicRetryClickListener(this));
        listView.setEmptyView(emptyView);
        // A null divider removes the lines between list rows.
        listView.getRefreshableView().setDivider(null);
        adapter = new ForumNoteAdapter(activity, entities, true, false);
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds the holder after recreation from the notes saved under its year.
     */
    @SuppressWarnings("unchecked")
    public RalvonexEventViewHolder(Activity activity, SplashSettings settings, Executor executor, int year,
            PageChangeFilter filter, Bundle state) {
        this(activity, settings, executor, year, filter);
        // Keys are "instance_state_" plus the year, matching saveState.
        List<Entity> saved = (List<Entity>) state.getSerializable("instance_state_" + year);
        if (saved != null) {
            entities.addAll(saved);
            adapter.notifyDataSetChanged();
        }
        // 1 is used when no page was saved for this year.
        pageIndex = state.getInt("instance_state_page_" + year, 1);
    }

    public void saveState(Bundle state) {
        // A new ArrayList copy is stored, so the Bundle holds a snapshot rather than the live list
        // the adapter uses.
        state.putSerializable("instance_state_" + year, new ArrayList<Entity>(entities));
        state.putInt("instance_state_page_" + year, pageIndex);
    }

    public View getView() {
        return view;
    }

    public int getTabIndex() {
        return year;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void refreshView() {
        listView.updateTheme();
        adapter.notifyDataSetChanged();
    }

    public void loadData(boolean showProgress) {
        requestPage(1, false, showProgress);
    }

    void requestPage(int page, boolean isRefresh, boolean showProgress) {
        // The page number is also put in the holder state, and onLoadProgress later reads it back
        // into pageIndex.
        ValueHolder holder = new ValueHolder(page, null, isRefresh);
        holder.setState(page);
        ProgressTask task = showProgress
                ? new ProgressTask(activity, settings, this, holder, activity.getString(R.string.loading))
                : new ProgressTask(activity, settings, this, holder);
        task.executeOnExecutor(executor);
    }

    @Override
    public Object loadData(LoadDataTask task, Object param) {
        ValueHolder holder = (ValueHolder) param;
        // Only the size and the year string go with the request. The holder's page number does
        // not, so every fetch asks for the same notes.
        ClientRecvObject result = FocusConnector.getHotNoteListWithPicTimeLine(activity, null, PAGE_SIZE,
                String.valueOf(year));
        // In these cases nothing is reported and the list stays as it was. onLoadComplete shows a
        // toast for a null or unsuccessful result, but not for a successful result that is not a
        // list.
        if (result == null || !result.isSuccess() || !(result.getClientData() instanceof List)) {
            return result;
        }
        List<Entity> notes = new ArrayList<Entity>();
        // newestYear counts notes of every year, not just this one. For example, on this year's
        // page a note from the next year raises it to that year. It stays 0 when no compose time
        // parses.
        int newestYear = 0;
        for (Object item : (List<?>) result.getClientData()) {
            if (item instanceof ForumNote) {
                int noteYear = yearOf((ForumNote) item);
                newestYear = Math.max(newestYear, noteYear);
                // Only notes of this page's year are kept.
                if (noteYear == year) {
                    notes.add((Entity) item);
                }
            }
        }
        // A newer year hands the screen over to that year, and this page shows nothing more.
        if (filter != null && filter.shouldLoadPage(this, holder.getState(), newestYear)) {
            return result;
        }
        // The list is reported even when empty, so a page-1 load with no matches clears the old
        // entries.
        task.reportProgress(notes);
        return result;
    }

    /**
     * The year of a "yyyy-MM-dd HH:mm:ss" compose time; 0 when there is none.
     */
    private static int yearOf(ForumNote note) {
        // A time whose first four characters are digits gives that number. Anything shorter than
        // four characters, or non-numeric like "abcd", gives 0.
        String time = note.getComposeTime();
        if (time == null || time.length() < 4) {
            return 0;
        }
        try {
            return Integer.parseInt(time.substring(0, 4));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadProgress(Object param, Object... progress) {
        ValueHolder holder = (ValueHolder) param;
        // Page 1 replaces the entries; any other page appends to them.
        pageIndex = holder.getState();
        if (pageIndex == 1) {
            entities.clear();
        }
        entities.addAll((List<Entity>) progress[0]);
        hasMore = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete(Object param, Object data) {
        // The pull spinner stops on every outcome, including failure.
        listView.onRefreshComplete();
        ClientRecvObject result = (ClientRecvObject) data;
        if (result == null || !result.isSuccess()) {
            UiHelper.showToastResId(activity, R.string.networkerror);
        }
    }

    @Override
    public void onLoadCancelled(Object param) {
        // A cancelled load must also stop the spinner, or it keeps showing.
        listView.onRefreshComplete();
    }
}
