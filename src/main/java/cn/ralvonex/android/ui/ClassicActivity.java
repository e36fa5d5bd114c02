/*
 * Shows one pager page per year, with a horizontal year strip kept in step with the pager. Each
 * page's RalvonexEventViewHolder is kept in yearPages by year, and the holders and DayPagerAdapter
 * share one fixed pool of three threads. Page index and year are tied by year = currentYear -
 * index, and a strip tap moves the pager to the same position. currentYear starts from the stored
 * launch count, never below 2014, and grows in shouldLoadPage when a later year is reported; that
 * year is stored back and a refresh is run on the UI thread.
 */
package cn.ralvonex.android.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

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

public class ClassicActivity extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, ItemClickListener, PageChangeFilter {

    private SplashSettings dataStore;

    private ViewPager pager;

    /**
     * Year shown at pager index 0; every index-to-year step subtracts the index from it.
     */
    int currentYear;

    PageNumberAdapter yearAdapter;

    private DayPagerAdapter pagerAdapter;

    private HorizontalListView yearList;

    private Executor executor;

    /**
     * Holders by year; each is created by showYear or restoreState and refreshed by applyTheme.
     */
    private final SparseArray<RalvonexEventViewHolder> yearPages = new SparseArray<RalvonexEventViewHolder>();

    /**
     * Replaced in onCreate in both branches before it is first read.
     */
    private int selectedYear = 2015;

    private ImageView scrollButton;

    private UpbarView upbarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        this.dataStore = new ConfigPreferences(this);

        int threadCount = 3;
        this.executor = Executors.newFixedThreadPool(threadCount);

        setContentView(R.layout.activity_classic);

        pager = (ViewPager) findViewById(R.id.view_pager);

        yearList = (HorizontalListView) findViewById(R.id.year_list);
        yearList.setOnItemClickListener(this);
        scrollButton = (ImageView) findViewById(R.id.scroll_button);
        scrollButton.setOnClickListener(this);

        // On restore, holders are rebuilt before the adapter is created so it gets the filled map;
        // otherwise a stored launch count of 0 gives 2014, and 2016 gives 2016.
        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
            pagerAdapter = new DayPagerAdapter(this, dataStore, executor, yearPages, currentYear, this);
            pager.setAdapter(pagerAdapter);
        } else {
            currentYear = Math.max(2014, dataStore.getLaunchCount());
            selectedYear = currentYear;
            showYear(currentYear);
        }
        pager.setOnPageChangeListener(this);

        yearAdapter = new PageNumberAdapter(this, 1999, currentYear, 5);
        // Example: currentYear 2016 and selectedYear 2014 select strip position 2.
        yearAdapter.setSelectedPosition(currentYear - selectedYear);
        yearList.setAdapter(yearAdapter);

        upbarView = (UpbarView) findViewById(R.id.upbar_view);
        upbarView.setUpbarCallbackListener(this);

        updateTheme();
    }

    private void restoreState(Bundle state) {

        // A key missing from the bundle reads as 0.
        selectedYear = state.getInt("instance_state");
        currentYear = state.getInt("instance_state1");

        int[] datas = state.getIntArray("instance_state_data");
        if (datas == null || datas.length <= 0) {
            return;
        }

        for (int i = 0; i < datas.length; i++) {
            // Each holder gets the same bundle, so it can read back what its saveState wrote.
            yearPages.put(datas[i], new RalvonexEventViewHolder(this, dataStore, executor, datas[i], this, state));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putInt("instance_state1", currentYear);
        outState.putInt("instance_state", selectedYear);

        if (yearPages.size() > 0) {

            int[] datas = new int[yearPages.size()];
            for (int i = 0; i < yearPages.size(); i++) {
                // Restore passes this value where showYear passes the year, so the array works as
                // a list of year keys.
                datas[i] = yearPages.valueAt(i).getTabIndex();
                yearPages.valueAt(i).saveState(outState);
            }

            outState.putIntArray("instance_state_data", datas);
        }

    }

    void showYear(int paramYear) {

        currentYear = paramYear;

        RalvonexEventViewHolder newViewHodler = new RalvonexEventViewHolder(this, dataStore, executor, currentYear, this);
        // The holder is stored before the adapter is built, so the new adapter's map already holds
        // it.
        yearPages.put(currentYear, newViewHodler);

        pagerAdapter = new DayPagerAdapter(this, dataStore, executor, yearPages, currentYear, this);

        pager.setAdapter(pagerAdapter);

        newViewHodler.loadData(false);

    }

    @Override
    public void applyTheme(boolean isMode) {

        findViewById(R.id.main_layout).setBackgroundColor(
                ThemeResources.getLightBackgroundColor(this, isMode));

        findViewById(R.id.scrollLayout).setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));

        findViewById(R.id.footer).setBackgroundResource(ThemeResources.getListDividerRes(isMode));

        scrollButton.setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(isMode)));

        scrollButton.setImageResource(ThemeResources.getArrowRightIconRes(isMode));

        if (yearAdapter != null) {
            yearAdapter.notifyDataSetChanged();
        }

        upbarView.applyTheme();

        int year = currentYear;

        // Only years from currentYear down to 1999 are visited; holders keyed outside that range
        // are not refreshed.
        while (year >= 1999) {
            RalvonexEventViewHolder viewHolder = yearPages.get(year);
            if (viewHolder != null) {
                viewHolder.refreshView();
                yearPages.put(year, viewHolder);
            }
            year--;
        }

    }

    @Override
    protected String getPageName() {

        return this.getClass().getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        yearAdapter.setSelectedPosition(position);

        // The strip's row id is taken as the year.
        selectedYear = (int) id;

        pager.setCurrentItem(position, true);
    }

    @Override
    public boolean shouldLoadPage(RalvonexEventViewHolder viewHolder, int pagePosition, int selectedYear) {
        boolean shouldLoadPage = false;
        // Only a year later than currentYear changes anything; it is stored through
        // setLaunchCount, which onCreate reads as the start year. runOnUiThread runs the refresh
        // at once on the UI thread or posts it from another thread.
        if (selectedYear > currentYear) {
            dataStore.setLaunchCount(selectedYear);
            currentYear = selectedYear;
            runOnUiThread(new ClassicRefreshRunnable(this));
            shouldLoadPage = true;
        }
        return shouldLoadPage;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {

        // Example: currentYear 2016 and index 3 give 2013.
        int curr = currentYear - index;
        selectedYear = curr;

        int firstItem = yearList.getFirstVisiblePosition();

        // The strip jumps only when the index is outside firstItem + 1 to firstItem + 3. With
        // first item 4, index 6 stays put, while 4 or 8 jumps; index 0 also scrolls back 300 px.
        if (firstItem + 3 < index || firstItem >= index) {
            yearList.setSelection(index);
            if (index < 1) {
                yearList.scrollByOffset(-300);
            }
        }

        yearAdapter.setSelectedPosition(index);
        RalvonexEventViewHolder viewHolder = yearPages.get(curr);
        // Loads only a holder that exists and has no entities; no holder is created here.
        if (viewHolder != null && viewHolder.getEntities().size() == 0) {
            viewHolder.loadData(false);
        }
    }

    @Override
    public void onUpbarClick(View view, int position, String title) {

        if (position == 0) {
            finish();
        }

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.scroll_button) {
            // Moves the strip four positions on from its first visible item, e.g. from 2 to 6.
            int position = yearList.getFirstVisiblePosition() + 5 - 1;
            yearList.setSelection(position);
        }

    }
}
