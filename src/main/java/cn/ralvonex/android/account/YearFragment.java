/*
 * Pages through the years from 1999 up to latestYear in a ViewPager, newest first, with a
 * horizontal year strip kept in step with the pager. Each year's page is a RalvonexEventViewHolder
 * stored in the fragments SparseArray, keyed by year and shared with YearPagerAdapter, which
 * creates any missing holders; pager position p shows year latestYear - p. Holders load when their
 * page is selected and call back through shouldLoadPage, where a newer year raises latestYear and
 * YearSwitchTask rebuilds the strip and pager on the UI thread. Years, holders and their state
 * survive recreation through the saved bundle.
 */
package cn.ralvonex.android.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.ralvonex.android.ui.PageChangeFilter;
import cn.ralvonex.android.ui.RalvonexEventViewHolder;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.HorizontalListView;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YearFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, PageChangeFilter {

    private ViewPager viewPager;
    private HorizontalListView yearList;
    private ImageView jumpButton;
    private YearPagerAdapter pagerAdapter;
    /**
     * Year-keyed holders; the same instance is handed to each YearPagerAdapter, so entries the
     * adapter adds are visible here and are what onSaveInstanceState writes out.
     */
    private final SparseArray<RalvonexEventViewHolder> fragments = new SparseArray<RalvonexEventViewHolder>();
    private SplashSettings dataSource;
    /**
     * Fixed pool of three threads passed to every holder; shut down in onDestroy.
     */
    private Executor executor;
    /**
     * Year of the selected page; onCreateView overwrites this start value before it is used.
     */
    private int currentYear = 2015;
    /**
     * Newest year shown; package-visible so YearSwitchTask can read it after shouldLoadPage raises
     * it.
     */
    int latestYear;
    PageNumberAdapter yearListAdapter;
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSource = new ConfigPreferences(getActivity());
        executor = Executors.newFixedThreadPool(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.year_fragment, container, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        yearList = (HorizontalListView) contentView.findViewById(R.id.yearList);
        yearList.setOnItemClickListener(this);
        jumpButton = (ImageView) contentView.findViewById(R.id.jump_butten);
        jumpButton.setOnClickListener(this);

        // After recreation the pager is rebuilt over the restored holders without a new load; a
        // fresh start takes the newest year from getLaunchCount, never below 2014, and loads it.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            pagerAdapter = new YearPagerAdapter(getActivity(), dataSource, executor, fragments, latestYear, this);
            viewPager.setAdapter(pagerAdapter);
        } else {
            latestYear = Math.max(2014, dataSource.getLaunchCount());
            currentYear = latestYear;
            showYear(latestYear);
        }
        viewPager.setOnPageChangeListener(this);
        yearListAdapter = new PageNumberAdapter(getActivity(), 1999, latestYear, 5);
        // The selected strip index uses the same latestYear - year mapping as the pager; with
        // latestYear 2016 and currentYear 2014 it is 2.
        yearListAdapter.setSelectedPosition(latestYear - currentYear);
        yearList.setAdapter(yearListAdapter);
        updateTheme();
        return contentView;
    }

    /**
     * Rebuilds one holder per saved key and passes the bundle so each one restores its own data;
     * with no saved keys, fragments stays empty and the adapter creates holders on demand.
     */
    private void restoreState(Bundle savedInstanceState) {
        currentYear = savedInstanceState.getInt("instance_state");
        latestYear = savedInstanceState.getInt("instance_state1");
        int[] akey = savedInstanceState.getIntArray("instance_state_data");
        if (akey != null && akey.length > 0) {
            for (int i = 0; i < akey.length; i++) {
                fragments.put(akey[i], new RalvonexEventViewHolder(getActivity(), dataSource, executor, akey[i],
                        this, savedInstanceState));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("instance_state1", latestYear);
        outState.putInt("instance_state", currentYear);
        if (fragments.size() > 0) {
            // Keys come from each holder's getTabIndex, and restoreState uses them as both
            // SparseArray key and year, so the two must agree; each holder also writes its own
            // state into the same bundle.
            int aKey[] = new int[fragments.size()];
            for (int i = 0; i < fragments.size(); i++) {
                aKey[i] = fragments.valueAt(i).getTabIndex();
                fragments.valueAt(i).saveState(outState);
            }
            outState.putIntArray("instance_state_data", aKey);
        }
    }

    /**
     * Makes year the newest page: records it, creates and registers its holder, and replaces the
     * pager adapter so the page count and position 0 follow the new latestYear, then starts the
     * load. Any holder already stored under that year is replaced.
     */
    void showYear(int year) {
        latestYear = year;
        RalvonexEventViewHolder viewHolder = new RalvonexEventViewHolder(getActivity(), dataSource, executor, latestYear,
                this);
        fragments.put(latestYear, viewHolder);
        pagerAdapter = new YearPagerAdapter(getActivity(), dataSource, executor, fragments, latestYear, this);
        viewPager.setAdapter(pagerAdapter);
        viewHolder.loadData(false);// 加载数据
    }

    /**
     * Recolors the fixed chrome, then keeps only the current year's holder so other years get new
     * holders in their next instantiateItem. It then redraws the current page and its direct
     * neighbours, the pages a ViewPager keeps attached by default.
     */
    @Override
    public void applyTheme(boolean nightMode) {
        contentView.findViewById(R.id.main_layout).setBackgroundColor(
                ThemeResources.getLightBackgroundColor(getActivity(), nightMode));
        contentView.findViewById(R.id.year_title).setBackgroundResource(ThemeResources.getListDividerRes(nightMode));
        jumpButton.setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(nightMode)));
        jumpButton.setImageResource(ThemeResources.getArrowRightIconRes(nightMode));
        if (yearListAdapter != null) {
            yearListAdapter.notifyDataSetChanged();
        }
        RalvonexEventViewHolder viewHolder = fragments.get(currentYear);
        fragments.clear();
        fragments.put(currentYear, viewHolder);
        refreshYearView(currentYear);
        if (currentYear + 1 <= latestYear) {
            refreshYearView(currentYear + 1);
        }
        // The bounds keep neighbours inside 1999 to latestYear.
        if (currentYear - 1 >= 1999) {
            refreshYearView(currentYear - 1);
        }
    }

    /**
     * Finds the page by the year tag set in instantiateItem and redraws its list adapter; pages
     * that are not attached are skipped. A header-wrapped adapter is unwrapped first, since only
     * the inner BaseAdapter can be notified.
     */
    private void refreshYearView(int year) {

        if (year == 0) {
            return;
        }

        View layout = viewPager.findViewWithTag(year);
        if (layout == null) {
            return;
        }

        View listChild = layout.findViewById(R.id.listview);
        if (listChild != null && listChild instanceof ListView) {
            ListView yearListView = (ListView) listChild;
            android.widget.ListAdapter adapter = yearListView.getAdapter();
            if (adapter != null) {
                if (adapter instanceof WrapperListAdapter) {
                    adapter = ((WrapperListAdapter) yearListView.getAdapter()).getWrappedAdapter();
                }
                if (adapter instanceof BaseAdapter) {
                    BaseAdapter baseAdpater = (BaseAdapter) adapter;
                    baseAdpater.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected String getTrackName() {
        return this.getClass().getName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the page back to its year; position 2 with latestYear 2016 gives 2014. The strip is
     * re-positioned only when position falls outside visiblePos + 1 to visiblePos + 3: with first
     * visible 4, positions 5 to 7 leave it alone while 4 or 8 jump there, and position 0 is also
     * scrolled by -200. A holder that already has entities is not reloaded.
     */
    @Override
    public void onPageSelected(int position) {
        int currentYear = latestYear - position;
        this.currentYear = currentYear;

        int visiblePos = yearList.getFirstVisiblePosition();
        if (visiblePos + 3 < position || visiblePos >= position) {
            yearList.setSelection(position);
            if (position < 1) {
                yearList.scrollByDistance(-200);
            }
        }
        yearListAdapter.setSelectedPosition(position);
        RalvonexEventViewHolder viewHolder = fragments.get(currentYear);
        if (viewHolder != null && viewHolder.getEntities().size() == 0) {
            viewHolder.loadData(false);// 加载数据
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The item id is taken as the year and the strip position as the pager position; when the page
     * changes, onPageSelected repeats these updates and loads the year if needed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        yearListAdapter.setSelectedPosition(position);
        currentYear = (int) id;
        viewPager.setCurrentItem(position, true);

    }

    /**
     * Moves the strip forward by selecting the item four past the first visible one; from first
     * visible 3 it selects 7.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.jump_butten:
            int startPosition = yearList.getFirstVisiblePosition();
            yearList.setSelection(startPosition + 5 - 1);
            break;
        }

    }

    /**
     * Asked by a holder with an old and a new year. A newYear beyond latestYear is persisted
     * through setLaunchCount and becomes latestYear; if the fragment is attached, YearSwitchTask
     * rebuilds strip and pager on the UI thread and true is returned. Every other case returns
     * false, and a detached fragment still records the new year.
     */
    @Override
    public boolean shouldLoadPage(RalvonexEventViewHolder viewHolder, int oldYear, int newYear) {
        if (newYear > latestYear) {
            dataSource.setLaunchCount(newYear);
            latestYear = newYear;
            if (isAdded()) {
                getActivity().runOnUiThread(new YearSwitchTask(this));
                return true;
            }
        }
        return false;
    }

}
