/*
 * Shows a top tab strip over a ViewPager holding one TabListFragment per channel, plus search,
 * sort and add-channel controls. onActivityCreated starts a ProgressTask whose loadData builds the
 * channel list from the stored nav_top entry, from ChannelLoader or from a default set, and hands
 * it to task.reportProgress. onLoadProgress passes the first progress value to refreshTabs, which
 * rebuilds the parallel tab arrays, the pages and the adapter. tabIds, tabTitles and
 * selectedChannelId are shared with TabPageChangeListener, AddChannelClickListener and the sort
 * popup. An IntHolder event reloads the tabs with a chosen channel reselected.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.StringChoiceAdapter;
import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.IntHolder;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.tab.TabFragment;
import cn.ralvonex.android.tab.TabPagerAdapter;
import cn.ralvonex.android.ui.SearchActivity;
import cn.ralvonex.android.util.ChannelLoader;
import cn.ralvonex.android.util.CmsSectionPrefs;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.TopNagTabLayout;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.dbalone.NavigationStore;
import cn.ralvonex.log.Logger;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends TabFragment implements ItemClickListener,
        ProgressLoadListener {

    private static final String TAG = ChannelFragment.class.getSimpleName();

    /**
     * Set from the host activity in onAttach and used by the theme, popup and analytics code.
     */
    Context context;

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
     * instance.
     */
    private View rootView;

    // PopupMenu
    PopupWindow sortPopup;

    /**
     * Sort choices shown in the popup, built once together with the view; its highlighted index is
     * refreshed from CmsSectionPrefs before each showing.
     */
    StringChoiceAdapter sortAdapter;

    /**
     * Channel id of the current tab, taken from tabIds, not its page position; read when opening
     * the channel manager and the sort popup.
     */
    int selectedChannelId = 0;

    private View topBackground;

    private UpbarView upbar;

    private RelativeLayout titleLayout;

    private ViewPager viewPager;

    private TopNagTabLayout tabLayout;

    /**
     * Page fragments; the same list object is handed to each new TabPagerAdapter and refilled by
     * refreshTabs.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Preferences object passed to the ProgressTask that loads the channels.
     */
    private SplashSettings dataSource;

    private View divider;

    private ImageView searchIcon;

    private ImageView cmsSortSettingIcon;

    private ImageView addChannelIcon;

    private View addChannelLayout;

    private TabPagerAdapter pagerAdapter;

    /**
     * Parallel arrays indexed by page position, always rebuilt together by refreshTabs.
     */
    String[] tabTitles;
    int[] tabIds;
    private String[] tabCodes;

    /**
     * Channel id to select after the next tab rebuild; set by IntHolder events and 0 by default,
     * so the channel with id 0 is preferred at first.
     */
    private int mPrevIndex = 0;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");

        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

        return statusBarHeight;
    }

    /**
     * Dims or restores the whole activity window: the sort popup sets 0.6 when shown and
     * PopupDismissListener sets 1 on dismiss. Needs an attached activity.
     */
    void setWindowAlpha(float a) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = a;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Analytics page tracking pairs onPageEnd here with onPageStart in onResume, both keyed by the
     * class name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSource = new ConfigPreferences(getActivity());
        Logger.debug(TAG, "devtest==>>> onSaveInstanceState, onCreate.. = " + savedInstanceState + "; getActivity = " + getActivity());
        // Created here rather than in onCreateView, so the page list outlives view recreation and
        // onActivityCreated can tell whether channels were already loaded.
        fragments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained rootView skips inflation and listener setup, but the theme is still reapplied
        // on every call.
        if (rootView == null) {
            Logger.debug(TAG, "devtest... mRootView is null, init");
            rootView = inflater.inflate(R.layout.fragment_tab_layout, container, false);
            titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_container);
            topBackground = rootView.findViewById(R.id.toptitle_background);
            upbar = (UpbarView) rootView.findViewById(R.id.window_title);
            upbar.setUpbarCallbackListener(this);
            divider = rootView.findViewById(R.id.divider_topbar);
            searchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
            cmsSortSettingIcon = (ImageView) rootView.findViewById(R.id.sort_icon);
            addChannelIcon = (ImageView) rootView.findViewById(R.id.add_icon);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            addChannelLayout = rootView.findViewById(R.id.add_layout);
            addChannelLayout.setOnClickListener(new AddChannelClickListener(this));
            tabLayout = (TopNagTabLayout) rootView.findViewById(R.id.top_tabs);
            // Choices come from the cms_choices string array.
            sortAdapter = new StringChoiceAdapter(context, getResources().getStringArray(R.array.cms_choices));
        }

        refreshTheme();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads channels only while no pages exist, so coming back to an existing view does not
        // rebuild the tabs.
        if (fragments == null || fragments.isEmpty()) {
            loadChannels();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Event handler that reapplies every theme resource to the header views.
     */
    @Override
    public void onEventMainThread(ToggleHolder object) {
        object.getEnabled();
        refreshTheme();
    }

    /**
     * Event handler: remembers the channel id to reselect, then reloads the channel list, which
     * rebuilds all tabs.
     */
    public void onEventMainThread(IntHolder object) {
        mPrevIndex = object.getValue();
        Logger.debug(TAG, "devtest..==>>> mPrevIndex = " + mPrevIndex);
        loadChannels();
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // 沉浸式状态栏
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-1, getStatusBarHeight(context));

        // The title strip gets full width (-1 is MATCH_PARENT) and exactly the status bar's
        // height.
        titleLayout.setLayoutParams(layoutParam);

        titleLayout.setBackgroundResource(ThemeResources.getTopBarBackground(context));

        topBackground.setBackgroundResource(ThemeResources.getTopBackground(context));
        // Before KitKat the status bar spacer is hidden entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            titleLayout.setVisibility(View.GONE);
        }

        // Each remaining view takes its resource from ThemeResources, so repeated calls switch all
        // of them to the current theme.
        upbar.setBackgroundResource(ThemeResources.getTopBarBackground(context));
        upbar.setWindowTitleColor(ThemeResources.getTitleTextColor(context));
        upbar.setLeftButtonImage(ThemeResources.getUpbarLeftImage(context));
        upbar.setRightButtonImage(ThemeResources.getUpbarRightImage(context));
        divider.setBackgroundColor(getResources().getColor(ThemeResources.getDividerColor(context)));
        tabLayout.setTextSelectColor(getResources().getColor(ThemeResources.getTabSelectedTextColor(context)));
        tabLayout.setTextUnselectColor(getResources().getColor(ThemeResources.getTabUnselectedTextColor(context)));
        searchIcon.setImageResource(ThemeResources.getSearchIcon(context));
        cmsSortSettingIcon.setImageResource(ThemeResources.getSortIcon(context));
        addChannelIcon.setImageResource(ThemeResources.getAddIcon(context));
    }

    private void loadChannels() {
        Logger.debug(TAG, "devtest.... start to setChannelTabs.....");
        // Skipped when the fragment is detached, since requestChannels needs the activity.
        if (isAdded()) {
            requestChannels();
        }
    }

    private void requestChannels() {
        // The holder is handed back to loadData as its data argument.
        ValueHolder holder = new ValueHolder(0);
        new ProgressTask(getActivity(), dataSource, this, holder, getActivity().getString(R.string.loading)).execute();
    }


    private void refreshTabs(List<Entity> entities) {
        Logger.debug(TAG, "devtest==>>> refreshTabsView==>>>. list = " + entities);
        // An empty or missing list leaves the current tabs unchanged.
        if (entities == null || entities.size() == 0) {
            return;
        }
        int initSelectItem = 0;
        final int count = entities.size();
        tabTitles = new String[count];
        tabIds = new int[count];
        tabCodes = new String[count];
        // Example: channel ids 0, 1, 3 with mPrevIndex 3 give initSelectItem 2 and
        // selectedChannelId 3. With no matching id the first tab is chosen, and with duplicate ids
        // the last match wins.
        for (int index = 0; index < count; index++) {
            // Every entity must be a ChannelItemBo, or this cast fails.
            ChannelItemBo item = (ChannelItemBo) entities.get(index);
            String title = item.getTitle();
            tabTitles[index] = title;
            int channelId = item.getIndex();
            String code = item.getSectionIds();
            tabIds[index] = channelId;
            tabCodes[index] = code;
            if (mPrevIndex == channelId) {
                initSelectItem = index;
            }
        }

        // The adapter receives the fragments list before it is cleared and refilled; it is the
        // same list object, which then holds the new pages.
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments, tabTitles);
        pagerAdapter.setFragments(fragments);
        fragments.clear();
        for (int index = 0; index < count; index++) {
            TabListFragment fr = TabListFragment.newInstance(tabIds[index], tabCodes[index], tabTitles[index]);
            fragments.add(fr);
        }
        // The page listener is detached while the adapter and initial tab are set, then attached
        // again afterwards; selectedChannelId is set directly here instead of through the
        // listener.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setCurrentTab(initSelectItem);
        tabLayout.onPageSelected(initSelectItem);
        selectedChannelId = tabIds[initSelectItem];
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Builds the channel list and hands it to task.reportProgress. Both return paths give null, so
     * onLoadComplete has no result to use.
     */
    @Override
    public Object loadData(LoadDataTask task, Object data) {
        ValueHolder holder = (ValueHolder) data;
        holder.getCode();
        // Returns early once the fragment is detached, since every store and loader call below
        // passes the activity.
        if (!isAdded()) {
            return null;
        }

        EntityNavObject navObject = NavigationStore.get(getActivity(), "nav_top");
        List<Entity> smallList = new ArrayList<>();
        // Stored list: keeps type-0 channels and drops the one with index 26.
        if (navObject != null && navObject.getData() != null) {
            List<Entity> entities = (List<Entity>) navObject.getData();
            smallList.clear();
            for (int i = 0; i < entities.size(); i++) {
                ChannelItemBo channelItemBo = (ChannelItemBo) entities.get(i);
                if(channelItemBo.getType() == 0) {
                    if(channelItemBo.getIndex() == 26) {
                        // 过滤公测
                    } else {
                        smallList.add(channelItemBo);
                    }
                }
            }
        } else {
            // Nothing stored: the freshly loaded list is saved in full, before filtering, and only
            // type-0 entries are shown; index 26 is not dropped on this path.
            List<Entity> entities = ChannelLoader.loadChannels(getActivity());
            if ( entities!= null && entities.size() > 0) {
                // 保存
                NavigationStore.put(getActivity(), "nav_top", (Serializable) entities);
                smallList.clear();
                for (int i = 0; i < entities.size(); i++) {
                    ChannelItemBo channelItemBo = (ChannelItemBo) entities.get(i);
                    if(channelItemBo.getType() == 0) {
                        smallList.add(channelItemBo);
                    }
                }
            } else {
                // Neither source has data: the default channels are shown and stored under
                // nav_top, so the next load takes the stored path.
                Logger.e(TAG, "Fatal.!!! dev.. Not Json to parse!!!!! use default");
                smallList.clear();
                smallList.addAll(defaultChannels());
                NavigationStore.put(getActivity(), "nav_top", (Serializable) smallList);
            }
        }
        // The list may be empty if every entry was filtered out, in which case refreshTabs leaves
        // the tabs as they are.
        task.reportProgress(smallList);
        return null;
    }

    @Override
    public void onLoadProgress(Object data, Object... values) {
        // Ignores progress that has no values or arrives after detaching; only the first value is
        // used.
        if (values == null ||!isAdded()) {
            return;
        }
        if (values.length > 0) {
            List<Entity> list = (List<Entity>) values[0];
            // 显示 tabViews
            refreshTabs(list);
        }
    }

    @Override
    public void onLoadComplete(Object data, Object result) {

    }

    @Override
    public void onLoadCancelled(Object data) {
    }

    /**
     * Fallback set of five channels with indices 0 to 4; the first one has no section id.
     */
    private List<Entity> defaultChannels() {

        List<Entity> channels = new ArrayList<>();
        ChannelItemBo item = new ChannelItemBo();
        item.setIndex(0);
        item.setTitle("看点");
        item.setType(0);
        channels.add(item);

        ChannelItemBo item2 = new ChannelItemBo();
        item2.setIndex(1);
        item2.setTitle("八卦");
        item2.setSectionIds("八卦");
        item.setType(0);
        channels.add(item2);

        ChannelItemBo item4 = new ChannelItemBo();
        item4.setIndex(2);
        item4.setTitle("情感");
        item4.setSectionIds("情感");
        channels.add(item4);

        ChannelItemBo item5 = new ChannelItemBo();
        item5.setIndex(3);
        item5.setTitle("杂谈");
        item5.setSectionIds("杂谈");
        channels.add(item5);

        ChannelItemBo item6 = new ChannelItemBo();
        item6.setIndex(4);
        item6.setTitle("鬼话");
        item6.setSectionIds("鬼话");
        channels.add(item6);

        return channels;
    }

    @Override
    public void onUpbarClick(View view, int index, String title) {
        // Index 0 opens search and index 1 shows the sort popup; any other index does nothing.
        if (index == 0) {
            MobclickAgent.onEvent(getActivity(), "FocusTabSearchClick");
            // 跳转到搜索页面。
            startActivity(new Intent(getActivity(), SearchActivity.class));

        } else if (index == 1) {
            // 排序
            MobclickAgent.onEvent(getActivity(), "FocusTabSortClick");

            // The popup is built once and reused; its dismiss listener restores the window alpha.
            if (sortPopup == null) {
                Logger.debug(TAG, "devtest==>>>>mPopupWindow.... is null...");

                LayoutInflater inflater = LayoutInflater.from(context);
                View popupView = inflater.inflate(R.layout.list, null);
                ListView list = (ListView) popupView
                        .findViewById(R.id.list);

                // The last argument makes the popup focusable, so it can take key events such as
                // back.
                sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);

                sortPopup.setAnimationStyle(R.style.PopupAnimationBottom);
                sortPopup.setOnDismissListener(new PopupDismissListener(this));
                sortPopup.setBackgroundDrawable(new BitmapDrawable()); // 解决返回键，touch不了
                list.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除点击之后列表项默认的选择色

                list.setAdapter(sortAdapter);

                // Item taps go to PopupItemClickListener and the cancel button to
                // DismissClickListener, both given this fragment.
                list.setOnItemClickListener(new PopupItemClickListener(this));
                TextView cancel = (TextView) popupView.findViewById(R.id.button_cancel);
                cancel.setOnClickListener(new DismissClickListener(this));
            }
            // Before each showing, the highlighted choice is reloaded from the value saved for the
            // current channel id.
            sortAdapter.setSelectedIndex(CmsSectionPrefs.getCmsSectionValue(context, selectedChannelId));
            sortAdapter.notifyDataSetChanged();

            // The window dims to 60% while the popup shows.
            setWindowAlpha(0.6f);
            // 以指定的方式对齐锚点
            sortPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Initialised together with the field, so it exists before any refreshTabs call removes or
     * adds it.
     */
    private OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
}
