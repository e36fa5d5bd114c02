/*
 * Shows a day-by-day focus feed in a pull-to-refresh list. Pulling down reloads the current day
 * from the server, and pulling up at the footer appends the previous day. Each load wraps a date
 * in a ValueHolder and hands it to a ProgressTask, which drives loadData, onLoadProgress and
 * onLoadComplete through the ProgressLoadListener callbacks; the loading flag blocks a second load
 * until it ends. loadData serves a cached day first and caches fresh server results, and
 * onLoadProgress reorders each day's items before replacing or extending the adapter's list. The
 * static todayDate, loadedDate and headerDate are shared with LoadDateRunnable, and scrolling
 * keeps headerDate and the title bar in step with the day on screen.
 */
package cn.ralvonex.android.account;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.MenuMainActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.MixedEntityAdapter;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.bo.FocusBolist;
import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.android.bo.NewDailyMoodBo;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.cms.CmsHotConnector;
import cn.ralvonex.android.data.ForumNoteTagHelper;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.ui.WebViewActivity.WebViewEnum;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListLayout.PullingMode;
import net.quadeno.listview.DynamicListLayout.PullingStatus;
import net.quadeno.listview.DynamicListLayout.ScrollDirection;
import net.quadeno.listview.DynamicListView;

public class FocusListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ProgressLoadListener, net.quadeno.listview.pull.OnPullListener {
    private static final String LOG_TAG = FocusListFragment.class.getSimpleName();

    /**
     * Date string of the day treated as current; it is static, so LoadDateRunnable can move it
     * back a day when today has no content yet.
     */
    static String todayDate;
    /**
     * Oldest day whose data has arrived. loadPreviousDay steps back from it, and loadData only
     * moves it when a load yields data, so a failed pull-up retries the same day.
     */
    static String loadedDate;
    /**
     * Day the title bar should show, updated from the daily-mood rows as they scroll past.
     */
    static String headerDate;

    /**
     * Given every batch of loaded items through update, and built with refreshListener so its data
     * changes redraw the list.
     */
    private ColumnService cacheManager;

    private final FacadeListener refreshListener = new FocusRefreshListener(this);

    /**
     * Backing list of the adapter. onLoadProgress clears it for the current day and appends to it
     * for older days, and each change is followed by notifyDataSetChanged.
     */
    private List<Entity> entities = new ArrayList<Entity>();
    /**
     * Scratch list holding one FocusBolist's items while arrangeEntities reorders them.
     */
    private List<Entity> serverList = new ArrayList<Entity>();
    MixedEntityAdapter adapter = null;
    SplashSettings database;
    private DynamicListLayout pullLayout;
    /**
     * Set when a load starts and cleared through onLoadCancelled when it ends; every pull handler
     * checks it so only one load runs at a time.
     */
    private boolean loading;
    private ListView listView;
    private View headerView;
    /**
     * Last state passed to updateFooter: 0 hidden, 1 load-more idle, 2 loading, 3 previous day
     * finished. A pull-up only loads when it is 1.
     */
    private int loadState = 0;
    private View footerView;
    private FrameLayout contentFrame;
    private Button backToTopButton;
    private View dateHeader;
    /**
     * Month-and-day pattern, joined with weekdayOf to title any day other than today.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日");

    private ForumNote selectedNote = null;

    public ForumNote getSelectedNote() {
        return selectedNote;
    }

    public void setSelectedNote(ForumNote selectedNote) {
        this.selectedNote = selectedNote;
    }

    /**
     * Day the title was last built for; onScroll rebuilds the title only when headerDate differs
     * from it.
     */
    String lastDisplayedDate = null;

    private ImageView topArrow;
    private ImageView bottomArrow;
    TextView hintText;
    /**
     * Arrow animations that run while a pull-down refresh is in flight; animating tells
     * onLoadComplete whether there is anything to cancel.
     */
    private Animation topAnimation;
    private Animation bottomAnimation;
    private boolean animating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preference store handed to the adapter and to every ProgressTask.
        this.database = new ConfigPreferences(getActivity());
        this.cacheManager = new ColumnService(getActivity(), refreshListener);
    }

   
    /**
     * Wires the pull layout, its header arrows and hint text, the list and its footer; the pull
     * callbacks and onScroll rely on these fields being set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_list_layout, container, false);

        contentFrame = (FrameLayout) view.findViewById(R.id.column_content_frame);
        pullLayout = (DynamicListLayout) view.findViewById(R.id.channelLayout);
        backToTopButton = (Button) view.findViewById(R.id.back_to_top_btn);
        backToTopButton.setOnClickListener(this);
        // The pull layout gets no custom footer; the list's own footerView shows the load-more
        // state instead.
        pullLayout.setCustomFooterHeight(0);
        headerView = pullLayout.findViewById(R.id.header_refresh);
        topArrow = (ImageView) headerView.findViewById(R.id.scroll_control_header_refresh_image_up);
        bottomArrow = (ImageView) headerView.findViewById(R.id.scroll_control_header_refresh_image_down);
        hintText = (TextView) headerView.findViewById(R.id.scroll_control_header_refresh_text_status);
        pullLayout.setListener(this);

        listView = (DynamicListView) view.findViewById(R.id.scroll_control_vertical_scroller);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setCacheColorHint(0);

        listView.setDivider(null);
        footerView = View.inflate(getActivity(), R.layout.scroll_control_footer, null);
        // Added as not selectable, so tapping the footer does not fire onItemClick.
        listView.addFooterView(footerView, null, false);

        // The footer stays hidden until the first batch of data arrives.
        updateFooter(0);

        dateHeader = view.findViewById(R.id.date_header);

        updateTheme();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps entities directly, so later edits to that list show after
        // notifyDataSetChanged.
        adapter = new MixedEntityAdapter(getActivity(), entities, database, 0);
        listView.setAdapter(adapter);
        // A saved state restores the dates and the list. Otherwise every date field starts at
        // today, and the first load tries the cache before the network.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            currentCalendar = Calendar.getInstance();

            todayDate = DateUtil.toDateString(currentCalendar.getTime());
            headerDate = todayDate;
            lastDisplayedDate = todayDate;
            loadedDate = todayDate;
            loadToday(false);
            onFocusReady();
        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState. headerDate and lastDisplayedDate go to
     * the saved today, so the title starts at the current day. With no saved list, the current day
     * is loaded afresh. Always returns true.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        String tday = savedInstanceState.getString("instance_state");
        long calendarTime = savedInstanceState.getLong("instance_state1");
        String ldate = savedInstanceState.getString("instance_state2");
        todayDate = tday;
        loadedDate = ldate;
        headerDate = tday;
        lastDisplayedDate = tday;
        currentCalendar = Calendar.getInstance();
        Date date = new Date(calendarTime);
        currentCalendar.setTime(date);

        @SuppressWarnings("unchecked")
        List<Entity> list = (List<Entity>) savedInstanceState.getSerializable("instance_focus_state");
        if (list != null && !list.isEmpty()) {
            entities.clear();
            entities.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Footer state 1 lets a pull-up load older days.
            pullLayout.setVisibility(View.VISIBLE);
            updateFooter(1);
        } else {
            loadToday(false);
        }
        return true;
    }

    /**
     * Recomputes today from the clock on every call, so a refresh after midnight targets the new
     * day. The flag goes into the ValueHolder that loadData and onLoadProgress test with
     * isEnabled.
     */
    private void loadToday(boolean fromServer) {
        loading = true;
        currentCalendar = Calendar.getInstance();
        String date = DateUtil.toDateString(currentCalendar.getTime());
        todayDate = date;
        ValueHolder v = new ValueHolder(0, date, fromServer);
        new ProgressTask(getActivity(), database, this, v).execute();
    }

    /**
     * Requests the day before loadedDate and shows the footer spinner. With loadedDate at day D,
     * the holder carries D minus one, and loadedDate only moves there once loadData receives data
     * for it. Called on the UI thread, directly or through LoadPreviousDayRunnable.
     */
    final void loadPreviousDay() {
        loading = true;
        Date date = DateUtil.parseDate(loadedDate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, -1);
        Date previousDay = c.getTime();
        String dateToLoad = DateUtil.toDateString(previousDay);
        ValueHolder v = new ValueHolder(0, dateToLoad);
        new ProgressTask(getActivity(), database, this, v).execute();
        updateFooter(2);
    }

    private void onFocusReady() {
    }

    /**
     * Switches background resources for night mode and redraws the rows so the adapter can restyle
     * them.
     */
    @Override
    public void applyTheme(boolean night) {
        contentFrame.setBackgroundResource(ThemeResources.getListItemBackgroundRes(night));
        dateHeader.setBackgroundResource(ThemeResources.getDividerLineColorRes(night));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in restoreState. The list is saved only when it is
        // non-empty; otherwise restoreState reloads today.
        outState.putString("instance_state", todayDate);
        outState.putLong("instance_state1", currentCalendar.getTime().getTime());
        outState.putString("instance_state2", loadedDate);
        if (entities != null && !entities.isEmpty()) {
            // The cast holds because entities is never reassigned from the ArrayList made in its
            // initializer.
            outState.putSerializable("instance_focus_state", (ArrayList<Entity>) entities);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Set each time today is computed, and saved and restored across recreation.
     */
    private Calendar currentCalendar;

    /**
     * Runs the fetch for one holder's date. Unless the holder is enabled, the cache keyed by the
     * date is tried first: an empty list gets the cached day at once, and a cache still fresh by
     * DateUtil.isExpired with limit 1 ends the load with SUCCESS without the network. Otherwise
     * the server is asked for that date. Returns the server result, or null when the fragment is
     * detached.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object loadData(LoadDataTask task, Object v) {

        ValueHolder accountHolder = (ValueHolder) v;
        String dateP = (String) accountHolder.getPayload();
        ApiResult result = null;

        if (!accountHolder.isEnabled()) {
            EntityCacheject cacheObject = null;
            // Cache and network calls need the activity, so each is skipped once the fragment is
            // detached.
            if (isAdded()) {
                // FocusList 数据
                cacheObject = CacheManager2.getCache(getActivity(), "focuscache_key_" + dateP);
            }
            if (cacheObject != null && cacheObject.getCacheData() != null) {

                // Only an empty list shows cached data before the freshness check below, so the
                // screen fills quickly on first open.
                if (entities.size() == 0) {
                    List<FocusBolist> cacheEntities = (ArrayList<FocusBolist>) cacheObject.getCacheData();
                    if ((cacheEntities != null) && !cacheEntities.isEmpty()) {
                        loadedDate = dateP;
                        task.reportProgress(cacheEntities);
                    }
                }

                if (!DateUtil.isExpired(cacheObject.getCacheTime(), 1)) {
                    Calendar.getInstance();
                    List<FocusBolist> cacheEntities = (ArrayList<FocusBolist>) cacheObject.getCacheData();
                    if ((cacheEntities != null) && !cacheEntities.isEmpty()) {
                        loadedDate = dateP;
                        task.reportProgress(cacheEntities);
                        return ApiResult.SUCCESS;
                    }
                }
            }
        }

        if (isAdded()) {
            result = CmsHotConnector.getHotAndFocus(getActivity(), null, dateP, String.valueOf(1));
        }

        if (result != null && result.isSuccess()) {
            loadedDate = dateP;
            List<FocusBolist> focusList = (List<FocusBolist>) result.getData();
            // Reads the first entry, so a successful reply must hold at least one. A null daily
            // title there marks the day as having no content yet.
            FocusBolist firstEntry = focusList.get(0);
            if (firstEntry.getNewDailyMoodBo().getDailyTitle() == null) {
                if (isAdded()) {
                    // On the UI thread, LoadDateRunnable moves every date field back one day and
                    // starts a new load for that day.
                    getActivity().runOnUiThread(new LoadDateRunnable(this, dateP));
                }
            } else {
                task.reportProgress(focusList);
                if (isAdded()) {
                    // Only days that have content are cached, under the same key the lookup above
                    // uses.
                    CacheManager2.putCache(getActivity(), "focuscache_key_" + dateP,
                            (ArrayList<FocusBolist>) focusList);
                }
            }
        }
        return result;
    }

    /**
     * Ends every load: it clears loading, closes the pull header, restores the idle hint and stops
     * the arrow animation started by onPullReleased.
     */
    @Override
    public void onLoadComplete(Object v, Object result) {
        onLoadCancelled(v);
        pullLayout.close(true);
        hintText.setText(R.string.pull_to_refresh_yesterday_label);
        if (animating) {
            topAnimation.cancel();
            bottomAnimation.cancel();
            animating = false;
        }

        ValueHolder vh = (ValueHolder) v;
        ApiResult apiResult = (ApiResult) result;
        // Success offers load-more (1), and the server's no-data message hides the footer (0). Any
        // other failure on a load that is not enabled shows the finished text (3), while a failed
        // enabled load leaves the footer and shows the error instead.
        if ((apiResult != null) && apiResult.isSuccess()) {
            updateFooter(1);
        } else if ((apiResult != null) && "没有找到相关数据！".equals(apiResult.getMessage())) {
            updateFooter(0);
        } else {
            if (!vh.isEnabled()) {
                updateFooter(3);
            }
            if (isAdded() && vh.isEnabled()) {
                ErrorMessageHandler.handleResponseOnUi(getActivity(), apiResult);
            }
        }

    }

    @Override
    public void onLoadCancelled(Object v) {
        loading = false;
    }

    /**
     * Applies one reported list of FocusBolist days. A load that is enabled, or that is for
     * todayDate, replaces the whole list; older days are appended below. Each day's items go to
     * cacheManager, are copied into serverList and are reordered by arrangeEntities, which appends
     * them to entities. The footer then offers load-more.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onLoadProgress(Object v, Object... result) {

        ValueHolder vh = (ValueHolder) v;
        List<FocusBolist> ypresult = (List<FocusBolist>) result[0];

        // A null or empty report changes nothing, not even the footer.
        if ((ypresult == null) || ypresult.isEmpty()) {
            return;
        } else {
            String dateP = (String) vh.getPayload();
            if (vh.isEnabled() || dateP.equals(todayDate)) {
                headerDate = todayDate;
                entities.clear();
                pullLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < ypresult.size(); i++) {
                FocusBolist remoteEntity = ypresult.get(i);
                List<Entity> items = remoteEntity.getEntityList();
                if (cacheManager != null && items != null && !items.isEmpty()) {
                    cacheManager.update(items);
                }
                // serverList is reused for each day, so it is emptied before that day's items go
                // in.
                serverList.clear();
                if (items != null) {
                    serverList.addAll(items);
                }
                arrangeEntities();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateFooter(1);
        }
    }

    /**
     * Reorders serverList so the first NewDailyMoodBo leads, then the top-flagged ForumNoteWithTag
     * items, then the rest in their old order, and appends the result to entities. For example,
     * [A, M, T, B] with M the mood item and T top-flagged becomes [M, T, A, B]. With no mood item,
     * whereMap stays empty and the day is appended unchanged. Does nothing while the fragment is
     * detached.
     */
    private void arrangeEntities() {
        if (!isAdded()) {
            return;
        }
        List<ForumNoteWithTag> topNotes = new ArrayList<ForumNoteWithTag>();
        List<Entity> whereMap = new ArrayList<Entity>();

        for (Entity entity : serverList) {
            if (entity instanceof NewDailyMoodBo) {
                serverList.remove(entity);
                // whereMap receives every other item before the mood item goes back to the front.
                // The loop breaks at once, so the list is not iterated after being changed.
                whereMap.addAll(serverList);
                serverList.add(0, entity);
                break;
            }
        }

        for (Entity item : whereMap) {
            if (item instanceof ForumNoteWithTag) {
                ForumNoteWithTag inf = (ForumNoteWithTag) item;
                if (inf.isTop()) {
                    topNotes.add(inf);
                }
            }
        }
        whereMap.removeAll(topNotes);
        serverList.removeAll(topNotes);
        // After these removals serverList holds only the mood item, so the top notes are inserted
        // right after it.
        serverList.removeAll(whereMap);
        if (!serverList.isEmpty()) {
            serverList.addAll(1, topNotes);
        }
        serverList.addAll(whereMap);
        entities.addAll(serverList);
    }

    /**
     * Records the state for onPullReleased and redraws the footer. State 0 hides it; a value
     * outside 1 to 3 shows it with its previous text.
     */
    private void updateFooter(int state) {
        this.loadState = state;
        if (state == 0) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
            TextView progressText = (TextView) footerView.findViewById(R.id.progress_text);
            if (state == 2) {
                progressBar.setVisibility(View.VISIBLE);
                progressText.setText(R.string.progress_loading);
            } else if (state == 1) {
                progressBar.setVisibility(View.GONE);
                progressText.setText(R.string.progress_message_load_more);
            } else if (state == 3) {
                progressBar.setVisibility(View.GONE);
                progressText.setText(R.string.yesterday_load_finished);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Opens a tapped ForumNote: a note for which ForumNoteTagHelper reports tags opens its URL in
     * the web view, and any other note opens in the forum note screen. On the first open the note
     * is marked read, that row's title is recolored at once, and the note goes to
     * ForumNoteTagHelper.saveTagsAsync.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object entity = parent.getItemAtPosition(position);
        if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            setSelectedNote(note);

            if (ForumNoteTagHelper.hasTags(getActivity(), note)) {
                ActivityLauncher.startWebView(getActivity(), note.getUrl(), WebViewEnum.WEB.getId());
            } else {
                ActivityLauncher.startForumNote(getActivity(), note);
            }

            if (!note.isReaded()) {
                note.setReaded(true);
                if (adapter != null) {
                    if (adapter instanceof ForumNoteStyler) {
                        adapter.applyTitleColor(view, note);
                    }
                }
                ForumNoteTagHelper.saveTagsAsync(getActivity(), note);
            }
        }
    }

    /**
     * Top of the first visible child at the previous onScroll; comparing it with the new top tells
     * which way the list moved.
     */
    private int lastScrollTop;

    /**
     * Tracks which day is at the top of the screen. Daily-mood rows act as day separators: while
     * one is the first visible row the floating dateHeader is hidden; otherwise the header shows
     * and the title is rebuilt when headerDate has changed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view == null) {
            return;
        }
        if (totalItemCount == 0) {
            return;
        }

        if (entities == null || entities.isEmpty()) {
            return;
        }
        Entity firstEntity = entities.get(firstVisibleItem);

        if (firstVisibleItem == 0) {

            if (firstEntity instanceof NewDailyMoodBo) {
                dateHeader.setVisibility(View.GONE);
                headerDate = ((NewDailyMoodBo) firstEntity).getCreateTime();
            } else {
                dateHeader.setVisibility(View.VISIBLE);
            }
        } else {
            int scrollTop = -1;
            View itemView = view.getChildAt(0);
            if (itemView == null) {
                scrollTop = 0;
            } else {
                scrollTop = itemView.getTop();
            }

            if (firstEntity instanceof NewDailyMoodBo) {
                dateHeader.setVisibility(View.GONE);
                NewDailyMoodBo guide = (NewDailyMoodBo) firstEntity;

                // A growing top means the content moved down, so the rows above the separator
                // belong to the newer day. A separator for day D therefore gives D plus one, and
                // moving up gives D itself.
                if (scrollTop > lastScrollTop) {// 向下
                    if (guide.getCreateTime() != null && guide.getCreateTime().trim().length() > 0) {
                        java.util.Date newsDate = DateUtil.parseDate(guide.getCreateTime());
                        Calendar newsDateCal = Calendar.getInstance();
                        newsDateCal.setTime(newsDate);
                        newsDateCal.add(Calendar.DATE, 1);
                        headerDate = DateUtil.toDateString(newsDateCal.getTime());
                    }
                } else if (scrollTop < lastScrollTop) {
                    headerDate = guide.getCreateTime();
                }
            } else {

                dateHeader.setVisibility(View.VISIBLE);
                // The back-to-top button shows only while the title names a past day.
                if (lastDisplayedDate != null && !lastDisplayedDate.equals(headerDate)) {
                    updateTitle();
                    if (headerDate.equals(todayDate)) {
                        backToTopButton.setVisibility(View.GONE);
                    } else {
                        backToTopButton.setVisibility(View.VISIBLE);
                    }
                    lastDisplayedDate = headerDate;
                }
            }
            lastScrollTop = scrollTop;
        }
    }

    private String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
     * array. Monday gives 2 − 1 = 1, the second name.
     */
    private String weekdayOf(java.util.Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekDaysName[dayOfWeek];
    }

    /**
     * Puts the focus menu title in the bar for todayDate, and a month-day plus weekday label for
     * any other day. The host activity must be a MenuMainActivity; nothing changes when either
     * date is null or no up bar exists.
     */
    public void updateTitle() {
        if (headerDate != null && todayDate != null) {
            Date date = DateUtil.parseDate(headerDate);
            String s = formatDate(date) + " " + weekdayOf(date);
            if (getActivity() != null && ((MenuMainActivity) getActivity()).getUpbarView() != null) {
                if (headerDate.equals(todayDate)) {
                    ((MenuMainActivity) getActivity()).getUpbarView().setWindowTitle(
                            getActivity().getString(R.string.menu_focus));
                } else {
                    ((MenuMainActivity) getActivity()).getUpbarView().setWindowTitle(s);
                }
            }
        }
    }

    /**
     * Swaps the pull-down hint between the pull text (ON) and the idle text (OFF), moving to the
     * UI thread through the hint runnables when called elsewhere. It is skipped while loading so
     * the refreshing label stays. Bottom pulls change nothing here.
     */
    @Override
    public void onPullStatusChanged(DynamicListLayout view, net.quadeno.listview.pull.Scrollable scrollable, PullingStatus status,
            PullingMode mode) {
        if (status == PullingStatus.ON) {
            if (mode == PullingMode.TOP) {
                if (!loading) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        if (isAdded()) {
                            getActivity().runOnUiThread(new ShowPullHintRunnable(this));
                        }
                    } else {
                        hintText.setText(R.string.pull_to_refresh_pull_label);
                    }
                }
            } else if (mode == PullingMode.BOTTOM) {
            }
        } else if (status == PullingStatus.OFF) {
            if (mode == PullingMode.TOP && !loading) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    if (isAdded()) {
                        getActivity().runOnUiThread(new ShowIdleHintRunnable(this));
                    }
                } else {
                    hintText.setText(R.string.pull_to_refresh_yesterday_label);
                }
            }
        }
    }

    /**
     * A pull-down released past the threshold starts a forced refresh of today and animates the
     * header arrows until onLoadComplete cancels them. A released pull-up closes the layout and
     * loads the previous day only when the footer shows load-more and nothing is loading. Any
     * other release just closes the layout. getX and getY need API 11.
     */
    @Override
    @TargetApi(11)
    public void onPullReleased(DynamicListLayout view, net.quadeno.listview.pull.Scrollable scrollable, PullingMode mode,
            PullingStatus status) {

        if (mode == PullingMode.TOP && status == PullingStatus.ON) {
            if (!loading) {
                loading = true;
                view.close(false);
                loadToday(true);
                this.hintText.setText(R.string.pull_to_refresh_refreshing_label);

                float startX = bottomArrow.getX();
                float startY = bottomArrow.getY();

                float topX = topArrow.getX();
                float topY = topArrow.getY();

                // The offsets are the distance between the two arrows, so topAnimation carries
                // bottomArrow to topArrow's spot and back every 500 ms, and bottomAnimation does
                // the opposite for topArrow.
                topAnimation = new TranslateAnimation(0.0f, topX - startX, 0.0f, topY - startY);
                topAnimation.setDuration(500L);
                topAnimation.setRepeatCount(Animation.INFINITE);
                topAnimation.setRepeatMode(Animation.REVERSE);

                bottomArrow.startAnimation(topAnimation);

                bottomAnimation = new TranslateAnimation(0.0f, startX - topX, 0.0f, startY - topY);
                bottomAnimation.setDuration(500L);
                bottomAnimation.setRepeatCount(Animation.INFINITE);
                bottomAnimation.setRepeatMode(Animation.REVERSE);

                topArrow.startAnimation(bottomAnimation);

                animating = true;
            }
        } else if (mode == PullingMode.BOTTOM && status == PullingStatus.ON) {
            view.close(true);

            if (!(loadState == 1) || loading) {
                return;
            } else {
                // loadPreviousDay changes the footer view, so it runs on the main thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    loadPreviousDay();
                } else {
                    getActivity().runOnUiThread(new LoadPreviousDayRunnable(this));
                }
            }
        } else {
            view.close();
        }
    }

    @Override
    public void onFlingPastEnd(DynamicListLayout view, net.quadeno.listview.pull.Scrollable scrollable, PullingMode mode,
            boolean reachedThreshold) {
    }

    @Override
    public void onScrollDirectionChanged(DynamicListLayout view, net.quadeno.listview.pull.Scrollable scrollable, ScrollDirection direction) {
    }

    @Override
    protected String getTrackName() {
        return getClass().getName();
    }

    /**
     * Back-to-top jumps to the first row, hides itself and resets the bar to the focus title,
     * matching what onScroll shows for today.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_to_top_btn) {
            listView.setSelection(0);
            backToTopButton.setVisibility(View.GONE);
            if (((MenuMainActivity) getActivity()).getUpbarView() != null) {
                ((MenuMainActivity) getActivity()).getUpbarView().setWindowTitle(getActivity().getString(R.string.menu_focus));
            }
        }
    }

    /**
     * A picture-mode change event redraws every row.
     */
    @Override
    public void onEventMainThread(PictureModeHolder holder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
