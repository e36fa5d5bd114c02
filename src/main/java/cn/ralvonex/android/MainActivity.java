/*
 * Hosts the main screen, a FragmentTabHost whose tabs come from TabRegistry. Each tab is tagged
 * with its type string so onTabChanged can set the status bar and send one analytics event per
 * tab. On a fresh start, when ConfigProvider is enabled and automatic version checks are on, a
 * ProgressTask runs with a SplashPlanLoader that reports back to onSplashPlan, which may show an
 * AutoUpdateDialog. onDownloadResult then sets the pop-window flag that showUpdateDialog checks.
 * updateStore is created in onCreate and shared by push setup, the update dialog and the periodic
 * cache clearing in exit. Push payloads in the launch intent or in later intents open a forum note
 * or a web page.
 */
package cn.ralvonex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.ConfigProvider;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.download.MiniDownloadService;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.android.tab.TabItem;
import cn.ralvonex.android.tab.TabRegistry;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.ui.FragmentActivityBase;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.util.PushUtils;
import cn.ralvonex.android.util.StatusBarUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.AutoUpdateDialog;
import cn.ralvonex.android.widget.DownloadCallback;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PushBo;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.cache.CacheManager;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.facade.SplashListener;
import cn.ralvonex.facade.SplashPlanLoader;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.CacheHelper;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivityBase implements TabHost.OnTabChangeListener, DownloadCallback, SplashListener {

    private static Handler handler = new MainMessageHandler();
    FragmentTabHost tabHost;
    static boolean firstLaunch = true;

    /**
     * Starts at 0, so the first back press always gives a time difference far above 3000 ms and
     * only shows the exit prompt.
     */
    private long lastBackPressTime = 0;
    /**
     * Read by initStartup, exit and the update-dialog methods, so it must be assigned in onCreate
     * before any of them runs.
     */
    private SplashSettings updateStore = null;

    private boolean dialogShown = false;
    private View backgroundView;
    private final int requestCode = 13;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab);
        updateStore = new ConfigPreferences(this);

        // A null bundle means a fresh start rather than a recreation, so the version-check task is
        // not started again after a configuration change.
        if (savedInstanceState == null) {
            boolean isNightMode = ConfigProvider.getInstance(this).isEnabled();
            if (isNightMode && SettingsManager.getSettings(this).isAutoVersionCheck() && updateStore instanceof ConfigPreferences) {
                // This activity is passed as the listener to SplashPlanLoader, so the loader's
                // result comes back through onSplashPlan below.
                ProgressTask task = new ProgressTask(this, updateStore, new SplashPlanLoader(this, this));
                task.execute();
            }
        }

        // Must run before refreshTheme, because initTabs assigns backgroundView and refreshTheme
        // dereferences it without a null check.
        initTabs();
        DisplayMetrics tempMetrics = new DisplayMetrics();
        tempMetrics = getResources().getDisplayMetrics();
        Logger.debug("MainActivity", "zzzz PhoneInfo...dpi.. densityDpi = " + tempMetrics.densityDpi + "; density = " + tempMetrics.density + "; width = "
                + tempMetrics.widthPixels + "; height = " + tempMetrics.heightPixels + "; xDpi = " + tempMetrics.xdpi + "; yDpi = " + tempMetrics.ydpi);

        initStartup();
        // Handles push extras on the launching intent. Intents delivered to an already running
        // activity go through onNewIntent instead.
        handlePushData(this.getIntent());
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // Only tabHost is null-guarded. The backgroundView call that follows relies on initTabs
        // having already run.
        if (tabHost != null) tabHost.setBackgroundColor(getResources().getColor(ThemeResources.getTabBackgroundColorRes(this)));
        backgroundView.setBackgroundResource(ThemeResources.getBaseBackgroundRes(this));
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * 设置TabHost
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed into R.id.content_frame. setup must come before any addTab
        // call.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content_frame);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setOnTabChangedListener(this);
        TabItem[] tabs = TabRegistry.getTabs();
        for (int i = 0; i < tabs.length; i++) {
            // The tag is the tab type's toString value, which onTabChanged compares against
            // TabEnum constants to pick the per-tab behaviour.
            String tag = tabs[i].getType().toString();
            View tabView = createTabView(tabs[i]);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabView);
            tabHost.addTab(tabSpec, tabs[i].getFragmentClass(), null);
            tabHost.setTag(i);
            TabWidget widget = tabHost.getTabWidget();
            widget.setStripEnabled(false);
        }
        backgroundView = findViewById(R.id.base_background);
        // Replaces the click listener that TabWidget installs on the first tab's indicator, so
        // clicks on that tab are handled by MainTabClickListener.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(new MainTabClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // Back is sent to handleBack and never reaches super.onKeyDown. Every other key goes
        // through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    /**
     * 处理返回按钮
     */
    public void handleBack() {
        // Two back presses within 3000 ms exit. For example, a press at t shows the toast and
        // records t; a press at t+2000 exits, while a press at t+4000 shows the toast again and
        // resets the timer.
        if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
            UiHelper.showFormattedToast(this, R.string.exit_prompt, 0);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // While MiniDownloadService reports running, the user must confirm through a dialog
            // instead of exiting immediately.
            if (MiniDownloadService.isRunning()) {
                showExitDialog();
            } else {
                exit(true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str = intent.getStringExtra("constant_data");
        // When "constant_data" is present, the download history screen opens with its download tab
        // flag set, and any push data in the same intent is ignored.
        if (str != null) {
            Intent gameDownload = new Intent(this, HistoryActivity.class);
            gameDownload.putExtra("isshowdownloadtab", true);
            startActivity(gameDownload);
        } else {
            handlePushData(intent);
        }
    }

    private void handlePushData(Intent intent) {
        PushBo pushBo = (PushBo) intent.getSerializableExtra("constant_pushdata");
        if (pushBo != null) {
            // Remind type 4 opens a forum note built from the push's category and note ids. Type 2
            // opens a web view with the push content. A null payload or any other type does
            // nothing.
            if (pushBo.getRemindType() == 4) {
                ForumNote forumNote = new ForumNote();
                forumNote.setCategoryId(pushBo.getCategoryId());
                forumNote.setNoteId(pushBo.getNoteId());
                ActivityLauncher.startForumNote(this, forumNote);
            } else if (pushBo.getRemindType() == 2) {
                ActivityLauncher.startWebView(this, pushBo.getContent(), WebViewActivity.WebViewEnum.WEB.getId());
            }
        }
    }

    private View createTabView(TabItem tab) {
        Context context = this;
        LayoutInflater myInflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout params come only from the tab widget when the view is
        // set as the tab indicator.
        View view = myInflater.inflate(R.layout.tab_item, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.tab_image);
        iconView.setImageResource(TabRegistry.getTabIcon(tab.getType()));
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        textView.setText(tab.getTitleRes());
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired across the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 退出
     */
    public void exit(boolean isShowAdbane) {
        // Passing false skips the cache-age check and only stops image loading and finishes.
        if (isShowAdbane) {
            long adTimeConfig = updateStore.getLastTime();
            Date date = new Date();
            long currentTime = date.getTime();
            // A stored time of 0 or less means no time has been recorded yet, so the current time
            // is saved without clearing anything.
            if (adTimeConfig > 0) {
                // 1728000000 ms = 20 days
                if ((currentTime - 1728000000L) > adTimeConfig) {
                    try {
                        CacheHelper.clearImageCaches(this);
                        CacheManager.clearCache(this);
                    } catch (Exception e) {
                        // A failure while clearing is only printed. The new time is still
                        // recorded, so the next clearing attempt waits another 20 days.
                        e.printStackTrace();
                    }
                    updateStore.setLastTime(currentTime);
                }
            } else {
                updateStore.setLastTime(currentTime);
            }
        }

        // Stops pending image loads before the activity finishes.
        if (ImageLoader.getInstance() != null) ImageLoader.getInstance().stop();
        finish();
    }

    public void showExitDialog() {
        String message = getString(R.string.exit_downloadservice);
        try {
            // The confirm and cancel buttons each get a listener holding this activity. Any
            // exception raised while building or showing the dialog is printed and swallowed.
            new AlertDialog.Builder(MainActivity.this).setMessage(message).setTitle(getString(R.string.exit_normal))
                    .setPositiveButton(getString(R.string.exit_sure), new MainUpdateDialogListener(this))
                    .setNegativeButton(getString(R.string.canceln), new MainExitDialogListener(this)).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStartup() {
        // The returned settings object is cast to AdSwitches, and its isReady flag is passed with
        // updateStore to PushUtils.
        AdSwitches adFilter = (AdSwitches) SettingsManager.getSettings(getApplicationContext());
        if (adFilter != null) PushUtils.updatePushState(this, updateStore, adFilter.isReady());
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.log("MainActivity", "devtest... onTabChanged , tabId = " + tabId);
        // FOCUS and LONG colour the status bar on Lollipop and later and fall back to setStatusBar
        // below that. MORE always uses setStatusBar. CARE only logs its event, and unknown tags do
        // nothing.
        if (TabEnum.FOCUS.toString().equals(tabId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtils.setColor(this, ThemeResources.getStatusBarColorRes(this), 0);
            } else {
                StatusBarUtils.setStatusBar(this, null);
            }
            MobclickAgent.onEvent(this, "NavTabFocusClick");
        } else if (TabEnum.LONG.toString().equals(tabId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtils.setColor(this, ThemeResources.getStatusBarColorRes(this), 0);
            } else {
                StatusBarUtils.setStatusBar(this, null);
            }
            MobclickAgent.onEvent(this, "NavTabLongClick");
        } else if (TabEnum.MORE.toString().equals(tabId)) {
            StatusBarUtils.setStatusBar(this, null);
            MobclickAgent.onEvent(this, "NavTabMoreClick");
        } else if (TabEnum.CARE.toString().equals(tabId)) {
            MobclickAgent.onEvent(this, "NavTabCareClick");
        }
    }

    @Override
    public void onEventMainThread(ToggleHolder event) {
        // Reapplies the tab and background theme resources whenever a ToggleHolder event is
        // delivered.
        refreshTheme();
        Logger.log("MainActivity", "zzzz get NightModeChangedEvent");
    }

    @Override
    public void onSplashPlan(SplashPlan result) {
        // The dialog is shown only when a plan arrived, asks for a software update and carries a
        // version object.
        if (result != null && result.isUpdateSoft() && result.getSoftVersion() != null) {
            showUpdateDialog(result);
        }
    }

    private void showUpdateDialog(SplashPlan plan) {
        if (updateStore instanceof ConfigPreferences) {
            ConfigPreferences store = (ConfigPreferences) updateStore;
            // The dialog is always constructed, but it is shown only while the store's pop-window
            // flag is unset. This activity is its DownloadCallback.
            AutoUpdateDialog updateDialog = new AutoUpdateDialog(this, plan.getSoftVersion(), this);
            if (!store.hasPopWindowInMain()) updateDialog.show();
        }
    }

    @Override
    public void onDownloadResult(boolean success, AutoUpdateDialog.DownloadType type, Object result) {
        if (updateStore instanceof ConfigPreferences) {
            ConfigPreferences store = (ConfigPreferences) updateStore;
            // The flag is set whatever the success value or download type, so a later
            // showUpdateDialog call finds it set and skips showing the dialog.
            store.setPopWindowInMain(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the one called from exit, so closing always plays the
        // scale-out animation.
        overridePendingTransition(0, R.anim.tran_scale_out);
    }

    @Override
    protected void applyStatusBar() {
        Logger.log("MainActivity", "zzzz  setStatusBar");
        StatusBarUtils.setStatusBar(this, null);
    }
}
