/*
 * Shows the notes of one forum module, passed in the intent under "constant_entity", in three tabs
 * keyed "Default", "Newly" and "Essence". Each tab is a ForumModulePage, shown at pager index 0, 1
 * and 2. Button taps move the pager, and onPageSelected sets currentTab and loads any tab whose
 * page is still empty. loadTab packs the tab name and a paging cursor into a ValueHolder for a
 * ProgressTask. loadData picks between cache and network, sends each list through the
 * ColumnService's updateNotes and reports it; onLoadProgress appends it to the page and stores the
 * next cursor. onLoadComplete calls release on the page and shows errors.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ButtonClickCallback;
import cn.ralvonex.android.view.ButtonGroupView;
import cn.ralvonex.android.view.RalvonexButton;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛模块
 */
public class ForumModuleActivity extends ActivityBase implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
        ItemClickListener, ButtonClickCallback, ProgressLoadListener {

    /**
     * Insertion order Default, Newly, Essence matches the pager indexes 0, 1 and 2 used by
     * onButtonClick and onPageSelected.
     */
    final Map<String, ForumModulePage> tabs = new LinkedHashMap<String, ForumModulePage>();
    private ForumModule forum;
    private SplashSettings taskHolder;
    private UpbarView upbar;
    private ButtonGroupView tabGroup;
    private ViewPager pager;
    private View rootView;
    /**
     * Key of the selected tab, one of the three tab names; onItemClick uses it to find the page
     * that was clicked.
     */
    String currentTab;
    private ColumnService facadeHelper;
    private final FacadeListener facadeListener = new ForumModuleRefreshListener(this);
    private final PagerAdapter pagerAdapter = new ForumModulePagerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a ForumModule here, because initViews reads its name and loadData
        // reads its id.
        this.forum = (ForumModule) this.getIntent().getSerializableExtra("constant_entity");
        taskHolder = new ConfigPreferences(this);
        setContentView(R.layout.forum_module_activity);
        initViews(savedInstanceState);
        // Created before the first loadTab, because loadData calls updateNotes on it.
        facadeHelper = new ColumnService(this, facadeListener);
        if (savedInstanceState != null) {
            // On restore, each page restores its own items and no load is started; otherwise the
            // Default tab loads with a progress message.
            currentTab = savedInstanceState.getString("instance_state");
            tabGroup.findButtonByValue(currentTab);
            restoreTabs(savedInstanceState);
        } else {
            currentTab = "Default";
            loadTab(currentTab, null, false, true);
        }
        updateTheme();
    }

    private void initViews(Bundle savedInstanceState) {
        rootView = findViewById(R.id.empty_view);
        rootView.setBackgroundColor(ThemeResources.getPageBackgroundColor(this));
        upbar = (UpbarView) findViewById(R.id.upbar_view);
        upbar.setWindowTitle(forum.getName());
        upbar.setUpbarCallbackListener(this);
        tabGroup = (ButtonGroupView) findViewById(R.id.tab_button_group);
        tabGroup.setOnButtonSelectedEventListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        ForumModulePage newestPage = new ForumModulePage(this, this, "Default", this);
        ForumModulePage newQueuePage = new ForumModulePage(this, this, "Newly", this);
        ForumModulePage bestNewsPage = new ForumModulePage(this, this, "Essence", this);
        tabs.put("Default", newestPage);
        tabs.put("Newly", newQueuePage);
        tabs.put("Essence", bestNewsPage);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onButtonClick(String value, RalvonexButton button, String tag) {
        if (!tag.equals(currentTab)) {
            // An unknown tag falls back to index 0. Changing the pager item fires onPageSelected,
            // which updates currentTab and may start a load.
            int i = 0;
            if (tag.equals("Essence")) {
                i = 2;
            } else if (tag.equals("Newly")) {
                i = 1;
            }
            pager.setCurrentItem(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int location) {
        // Indexes outside 0 to 2 leave currentTab unchanged. A tab is loaded only while its page
        // holds no items, so switching back to a filled tab reuses what it already shows.
        if (location == 0) {
            currentTab = "Default";
        } else if (location == 1) {
            currentTab = "Newly";
        } else if (location == 2) {
            currentTab = "Essence";
        } else {
            return;
        }
        tabGroup.getButtonAt(location);
        if ((tabs.get(currentTab).getItems().size() == 0)) {
            loadTab(currentTab, null, false, true);
        }
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        upbar.applyTheme();
        tabGroup.applyTheme();

        for (String key : tabs.keySet()) {
            tabs.get(key).applyTheme(isDarkTheme);
        }
    }

    void loadTab(String tab, String lastOrderId, boolean loadMore, boolean showProgress) {
        // The tab name is the payload and lastOrderId is the tag; a null lastOrderId asks for the
        // first page. showProgress chooses between the loading message and null.
        ValueHolder valueHolder = new ValueHolder(0, tab, loadMore);
        valueHolder.setTag(lastOrderId);
        new ProgressTask(this, taskHolder, this, valueHolder, showProgress ? getString(R.string.loading)
                : null).execute();
    }

    private boolean restoreTabs(Bundle savedInstanceState) {
        for (ForumModulePage page : tabs.values()) {
            page.restoreState(savedInstanceState);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same "instance_state" key is read back in onCreate to pick the tab after a restart.
        outState.putString("instance_state", currentTab);
        for (ForumModulePage page : tabs.values()) {
            page.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUpbarClick(View v, int location, String item) {
        if (location == 0) {
            finish();
        }
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object userData) {

        ValueHolder valueHolder = (ValueHolder) userData;
        String tab = (String) valueHolder.getPayload();
        String lastOrderId = (String) valueHolder.getTag();
        EntityCacheject moduleCache = null;
        String cacheKey = null;
        // The cache is used only for a first-page load with isEnabled() false. The key joins the
        // module id and the tab; for example, module id 5 on the Newly tab gives
        // "ForumModuleActivity_5_Newly". A cache that DateUtil.isExpired(time, 6) does not reject
        // is used with no network call.
        if (lastOrderId == null && valueHolder.isEnabled() == false) {
            cacheKey = "ForumModuleActivity_" + forum.getId() + "_" + tab;
            moduleCache = CacheManager2.loadCache(this, cacheKey);
            if (!valueHolder.isEnabled() && null != moduleCache && null != moduleCache.getCacheData()
                    && !DateUtil.isExpired(moduleCache.getCacheTime(), 6)) {
                ArrayList<ForumNote> lists = (ArrayList<ForumNote>) moduleCache.getCacheData();
                facadeHelper.updateNotes(lists);
                loadDataTask.reportProgress(lists);
                return ApiResult.SUCCESS;
            }
        }

        ApiResult result = null;
        if ((UiHelper.isNetworkAvailable(this))) {
            // The tabs differ only in their arguments. Default passes 2 with the cursor in the
            // seventh place. Essence passes 1, the cursor in the seventh place and true. Newly
            // passes 1 with the cursor in the sixth place. A tab name outside these three leaves
            // result null. The 20 matches the full-page check in onLoadProgress.
            if ("Default".equals(tab)) {
                result = ForumConnector.getNoteList(this.getApplicationContext(), forum.getId(), 20, 2, null, null, lastOrderId, false, false, null);
            } else if ("Essence".equals(tab)) {
                result = ForumConnector.getNoteList(this.getApplicationContext(), forum.getId(), 20, 1, null, null, lastOrderId, true, false, null);
            } else if ("Newly".equals(tab)) {
                result = ForumConnector.getNoteList(this.getApplicationContext(), forum.getId(), 20, 1, null, lastOrderId, null, false, false, null);
            }
        }
        // When a first-page fetch equals what the page already shows, the notes still go through
        // updateNotes and into the cache but are not reported, so the page is not redrawn.
        // cacheKey is set only for first-page loads with isEnabled() false, so later pages are
        // never written to the cache.
        if (result != null && result.isSuccess()) {
            ArrayList<ForumNote> lists = (ArrayList<ForumNote>) result.getData();
            ForumModulePage page = this.tabs.get(tab);
            if (null != page && null == lastOrderId) {
                if (ListUtil.isSameContent(lists, page.getItems())) {
                    facadeHelper.updateNotes(lists);
                    if (cacheKey != null) {
                        CacheManager2.saveCache(this, cacheKey, lists);
                    }
                } else {
                    facadeHelper.updateNotes(lists);
                    loadDataTask.reportProgress(lists);
                    if (cacheKey != null) {
                        CacheManager2.saveCache(this, cacheKey, lists);
                    }
                }
            } else {
                facadeHelper.updateNotes(lists);
                loadDataTask.reportProgress(lists);
                if (cacheKey != null) {
                    CacheManager2.saveCache(this, cacheKey, lists);
                }
            }
        } else if (null != moduleCache && null != moduleCache.getCacheData()) {
            ArrayList<ForumNote> lists = (ArrayList<ForumNote>) moduleCache.getCacheData();
            ForumModulePage page = this.tabs.get(tab);
            if (null != page && null == lastOrderId) {
                if (ListUtil.isSameContent(lists, page.getItems())) {
                    result = ApiResult.SUCCESS;
                } else {
                    facadeHelper.updateNotes(lists);
                    loadDataTask.reportProgress(lists);
                    result = ApiResult.SUCCESS;
                }
            } else {
                facadeHelper.updateNotes(lists);
                loadDataTask.reportProgress(lists);
                result = ApiResult.SUCCESS;
            }
        }
        return result;
    }

    @Override
    public void onLoadCancelled(Object userData) {
        // Shared by cancel and completion: calls release on the page of the tab named in the
        // holder, if that page exists.
        ValueHolder valueHolder = (ValueHolder) userData;
        String tab = (String) valueHolder.getPayload();
        ForumModulePage page = this.tabs.get(tab);
        if (page != null) {
            page.release();
        }
    }

    @Override
    public void onLoadComplete(Object userData, Object data) {
        onLoadCancelled(userData);
        ValueHolder valueHolder = (ValueHolder) userData;
        ApiResult result = (ApiResult) data;
        // Errors are always shown, but setPageState(3) is applied only when the failed load
        // carried a cursor, that is, a later page.
        if (result == null || result.isSuccess() == false) {
            ErrorMessageHandler.handleResponseOnUi(this, result);
            String tab = (String) valueHolder.getPayload();
            ForumModulePage page = this.tabs.get(tab);
            if (page != null && valueHolder.getTag() != null) {
                page.setPageState(3);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        ForumNote forumNote = (ForumNote) parent.getItemAtPosition(location);
        ActivityLauncher.startForumNote(this, forumNote);
        // 更新UI
        if (!forumNote.isReaded()) {
            forumNote.setReaded(true);
            ForumModulePage page = this.tabs.get(currentTab);
            if (null != page && page.getAdapter() instanceof ForumNoteStyler) {
                page.getAdapter().applyTitleColor(view, forumNote);
            }
        }
    }

    @Override
    public void onLoadProgress(Object userData, Object... progress) {
        ValueHolder valueHolder = (ValueHolder) userData;
        String tab = (String) valueHolder.getPayload();
        String lastOrderId = (String) valueHolder.getTag();
        ForumModulePage page = this.tabs.get(tab);
        if (null != page) {
            List<ForumNote> forumNotes = (List<ForumNote>) progress[0];
            // appendItems receives a copy of the notes together with the cursor and the holder's
            // isEnabled() flag.
            page.appendItems(new ArrayList<Entity>(forumNotes), lastOrderId, valueHolder.isEnabled());
            // A full page of 20 means more may follow, so the next cursor comes from the last
            // note. Default uses its reply time, Essence its compose time, and Newly its note id
            // as text, so 1234 becomes "1234". Fewer than 20 notes, for example 7, sets a null
            // cursor.
            if (forumNotes.size() >= 20) {
                ForumNote forumNote = forumNotes.get(forumNotes.size() - 1);
                page.setNextPage("Default".equals(tab) ? forumNote.getReplyTime() : "Essence".equals(tab) ? forumNote.getComposeTime() : Integer
                        .toString(forumNote.getNoteId()));
            } else {
                page.setNextPage((String) null);
            }
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }

}
