/*
 * Shows one pager page per year, counting back from the newest year, with a horizontal year strip
 * kept in step with the pager. Both move through one mapping, position = currentYear - year, so
 * position 0 is the newest year. Per-year view holders live in a SparseArray keyed by year, which
 * the pager adapter also receives, and each holder loads its data on a shared three-thread
 * executor. When a page reports a year newer than currentYear, the year is stored in settings and
 * a refresh is posted. The next launch starts from that stored year.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.PageNumberAdapter;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.HorizontalListView;
import cn.ralvonex.android.view.UpbarView;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 天涯大事件界面
 */
public class RalvonexEventActivity extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListener, PageChangeFilter {

    /**
     * Keyed by year. The same instance is handed to every pager adapter, so holders put here are
     * the ones the adapter sees.
     */
    private final SparseArray<RalvonexEventViewHolder> holders = new SparseArray<RalvonexEventViewHolder>();
    /**
     * Year of the page in view. Starts at 2014, the lowest starting year onCreate allows.
     */
    private int selectedYear = 2014;
    private Executor executor;
    private UpbarView upbar;
    private ViewPager viewPager;
    private HorizontalListView yearList;
    private ImageView scrollButton;
    PageNumberAdapter numberAdapter;
    private RalvonexEventPagerAdapter pagerAdapter;
    int currentYear;
    private SplashSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by the pager adapter and every holder. It is shut down in onDestroy, so no work
        // can be queued after that.
        executor = Executors.newFixedThreadPool(3);
        setContentView(R.layout.l_tianyaevent);

        settings = new ConfigPreferences(this);
        upbar = (UpbarView) findViewById(R.id.upbar);
        upbar.setUpbarCallbackListener(this);

        viewPager = (ViewPager) findViewById(R.id.pages);
        yearList = (HorizontalListView) findViewById(R.id.year_list);
        yearList.setOnItemClickListener(this);

        scrollButton = (ImageView) findViewById(R.id.item_btn);
        scrollButton.setOnClickListener(this);

        // A restore rebuilds holders from the bundle and starts no load. A fresh start loads the
        // starting year right away through showYear.
        int year;
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            pagerAdapter = new RalvonexEventPagerAdapter(this, settings, executor, holders, currentYear);
            viewPager.setAdapter(pagerAdapter);
        } else {
            // The starting year never goes below 2014. A stored value of 0 gives 2014, and a
            // stored 2016 gives 2016.
            year = Math.max(2014, settings.getLaunchCount());
            currentYear = year;
            selectedYear = year;
            showYear(year);
        }
        viewPager.setOnPageChangeListener(this);
        numberAdapter = new PageNumberAdapter(this, 1999, currentYear, 5);
        // Uses the same offset as the pager: currentYear 2016 with selectedYear 2014 highlights
        // position 2.
        numberAdapter.setSelectedPosition(currentYear - selectedYear);
        yearList.setAdapter(numberAdapter);
        updateTheme();
    }

    /**
     * The holder is registered before the adapter is built, so the adapter finds it for this year.
     * Loading starts only after the adapter is set.
     */
    void showYear(int year) {
        currentYear = year;
        RalvonexEventViewHolder holder = new RalvonexEventViewHolder(this, settings, executor, currentYear, this);
        holders.put(currentYear, holder);

        pagerAdapter = new RalvonexEventPagerAdapter(this, settings, executor, holders, currentYear);
        viewPager.setAdapter(pagerAdapter);
        holder.loadData(false);
    }

    @Override
    protected void applyTheme(boolean isNightMode) {
        upbar.applyTheme();
        View upBarBlockHeight = findViewById(R.id.upbar_block_height);
        upBarBlockHeight.setBackgroundColor(ThemeResources.getLightBackgroundColor(this, isNightMode));

        scrollButton.setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(isNightMode)));
        scrollButton.setImageResource(ThemeResources.getArrowRightIconRes(isNightMode));
        if (numberAdapter != null) {
            numberAdapter.notifyDataSetChanged();
        }
        // 删除掉所有其他holder,刷新当前view
        RalvonexEventViewHolder holder = holders.get(selectedYear);
        holders.clear();
        holders.put(selectedYear, holder);
        refreshPageView(selectedYear);

        // Neighbour pages are refreshed only inside the year range 1999 to currentYear.
        if (selectedYear + 1 <= currentYear) {
            refreshPageView(selectedYear + 1);
        }
        if (selectedYear - 1 >= 1999) {
            refreshPageView(selectedYear - 1);
        }
    }

    /**
     * Finds the attached page tagged with the boxed year. A page that is not attached gives null
     * and nothing happens. A wrapping adapter is unwrapped so the underlying BaseAdapter gets the
     * change notice.
     */
    private void refreshPageView(int nextYear) {
        if (nextYear == 0) {
            return;
        }
        View nextPageView = viewPager.findViewWithTag(nextYear);
        if (nextPageView != null) {
            View listView = nextPageView.findViewById(R.id.data_list);
            if (listView != null && listView instanceof ListView) {
                ListView view = (ListView) listView;
                ListAdapter adapter = view.getAdapter();
                if (adapter != null) {
                    if (adapter instanceof WrapperListAdapter) {
                        adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                    }
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onUpbarClick(View view, int id, String htmlData) {
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With currentYear 2016, position 2 maps to 2014.
        int year = currentYear - position;
        selectedYear = year;
        int firstVisiblePos = yearList.getFirstVisiblePosition();
        // The strip scrolls only when the position leaves the window from the first visible item
        // to first + 3. With first = 4, position 9 scrolls (7 < 9), and position 4 scrolls as
        // well.
        if (firstVisiblePos + 3 < position || firstVisiblePos >= position) {
            yearList.setSelection(position);
            if (position < 1) {
                yearList.scrollByOffset(-200);
            }
        }
        numberAdapter.setSelectedPosition(position);

        RalvonexEventViewHolder holder = holders.get(year);
        // Data loads lazily, only for a holder that exists and has no entities yet.
        if (holder != null && holder.getEntities().size() == 0) {
            holder.loadData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        numberAdapter.setSelectedPosition(position);
        // The item id carries the year. The position is used directly as the pager position.
        selectedYear = (int) id;
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_btn) {
            int first = yearList.getFirstVisiblePosition();
            // Selects the strip item four past the first visible one, which moves the strip
            // forward.
            yearList.setSelection(first + 5 - 1);
        }
    }

    private void restoreState(Bundle state) {
        // The keys must match those written in onSaveInstanceState.
        selectedYear = state.getInt("instance_state");
        currentYear = state.getInt("instance_state1");
        int[] years = state.getIntArray("instance_state_data");
        if (years != null && years.length > 0) {
            for (int i = 0; i < years.length; i++) {
                holders.put(years[i], new RalvonexEventViewHolder(this, settings, executor, years[i], this, state));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt("instance_state1", currentYear);
        state.putInt("instance_state", selectedYear);
        if (holders.size() > 0) {
            int[] years = new int[holders.size()];
            for (int i = 0; i < holders.size(); i++) {
                // The year comes from each holder's getTabIndex, and each holder writes its own
                // state into the same bundle.
                years[i] = holders.valueAt(i).getTabIndex();
                holders.valueAt(i).saveState(state);
            }
            state.putIntArray("instance_state_data", years);
        }
    }

    @Override
    public boolean shouldLoadPage(RalvonexEventViewHolder holder, int position, int year) {
        // Only a year newer than currentYear counts. It is persisted through setLaunchCount, which
        // onCreate reads back as the next starting year.
        if (year > currentYear) {
            settings.setLaunchCount(year);
            currentYear = year;
            // The refresh is posted with runOnUiThread, so it runs on the main thread whichever
            // thread calls this.
            runOnUiThread(new RalvonexEventRefreshRunnable(this));
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is typed as Executor, so shutdown needs the ExecutorService cast.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }
}
