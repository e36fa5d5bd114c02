/*
 * Acts as the app's main screen: a tab host whose tabs, titles and icons come from TabUtil and
 * StyleUtils, with a top bar helper and a popup main menu. onCreate applies the saved brightness,
 * builds the shared configuration, lays out the tabs, may start an auto-update check on a fresh
 * start, and registers the activity with EventHandlerManager and AppContext; onDestroy undoes both
 * registrations. Menu-key and menu-item events are routed through onMainMenuItemSelected, and the
 * back key asks for exit confirmation before logging out, clearing caches and finishing.
 * Night-mode events restyle the top bar, tabs, menu and current tab activity, and a sensor helper
 * runs only between onResume and onPause.
 */
package cn.ralvonex.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.ralvonex.android.config.AndroidConfigurationFactory;
import cn.ralvonex.android.config.AndroidSettingReader;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.AppContext;
import cn.ralvonex.android.module.IsLongPress;
import cn.ralvonex.android.module.OnMainMenuEventListener;
import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.android.tab.TabUtil;
import cn.ralvonex.android.ui.AccountManActivity;
import cn.ralvonex.android.ui.DownloadActivity;
import cn.ralvonex.android.ui.HelpActivity;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.ui.MarkupActivity;
import cn.ralvonex.android.ui.MyArticleActivity;
import cn.ralvonex.android.ui.OnWelcomeMenuSelectedEventListener;
import cn.ralvonex.android.ui.OptionActivity;
import cn.ralvonex.android.ui.SensorManagerHelper;
import cn.ralvonex.android.ui.TopViewHelper;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.MainMenuWindow;
import cn.ralvonex.android.widget.AutoUpdateDialog;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.bo.User;
import cn.ralvonex.cache.CacheContentHelper;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.facade.AutoUpdateDataHelper;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.ImageUtils;

/**
 * 主窗口
 * 
 * 
 */

public class MainRalvonexActivity extends TabActivity implements EventSimpleListener.OnLoginStatusChangedEventListener,
        EventSimpleListener.OnNightModeChangedEventListener, OnMainMenuEventListener, TabHost.OnTabChangeListener,
        OnWelcomeMenuSelectedEventListener, View.OnClickListener,
        AutoUpdateDataHelper.OnAutoUpdateReceivedListener {
    final private String TAG = getClass().getSimpleName();

    /**
     * Created in onCreate after onInitConfiguration and shared with the menu window, top helper,
     * login dialogs, update task and logout, so it must exist before initContentView runs.
     */
    private ConfigurationEx configuration = null;
    private MainMenuWindow mainMenuWindow = null; // 主菜单
    private View mainTabLayout;
    private static final String KEY_WINDOWSTATE = "windowstate"; // Activity保存标签
    /**
     * Built in initContentView, refreshed on night-mode changes and closed in onDestroy.
     */
    private TopViewHelper topHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a failed check the method returns right after super.onCreate, so no layout is set, no
        // listener is registered and configuration, topHelper and mainMenuWindow stay null.
        if (!ActivityHelper.check(this)) {
            return;
        }

        onInitConfiguration();
        // Must come before initContentView, because MainMenuWindow and TopViewHelper both receive
        // this configuration.
        configuration = new AndroidConfiguration(this);
        setContentView(R.layout.mainbase);
        // Runs after setContentView, since initContentView looks up views from the mainbase
        // layout.
        initContentView(savedInstanceState); // 界面加载入口
        // 如果进入软件后再检查新版本
        if (savedInstanceState == null) {
            // Two gates must both pass: the app setting allowing version checks and the user's own
            // auto-check option.
            AndroidSettingReader setting = AndroidConfigurationFactory.getSetting(this);
            if (setting.isAllowCheckNewVersion()) {
                UserConfiguration userConfiguration = UserConfigurationUtils.getConfig(this);
                if (userConfiguration.isAutoVersionCheck()) {
                    (new LoadDataAsyncTaskEx(this, configuration, new AutoUpdateDataHelper(this, this))).execute(new Void[0]);
                }
            }
        }

        // Paired with the unregister call in onDestroy so the event manager and AppContext do not
        // keep a reference to a destroyed activity.
        EventHandlerManager.getInstance().registerEventListener(this);
        AppContext.setMainActivity(this);

        Intent intent = getIntent();
        // Only the presence of the extra matters; its value is not forwarded to DownloadActivity.
        String jsonData = intent.getStringExtra("contant_data"); // 带有contant_data时打开下载页面
        if (jsonData != null) {
            Intent downloadIntent = new Intent(this, DownloadActivity.class);
            startActivity(downloadIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers intents delivered to an already running instance, which onCreate never sees;
        // getIntent is not updated here.
        String jsonData = intent.getStringExtra("contant_data"); // 带有contant_data时打开下载页面
        if (jsonData != null) {
            Intent downloadIntent = new Intent(this, DownloadActivity.class);
            startActivity(downloadIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early after the ActivityHelper check.
        if (topHelper != null) {
            topHelper.close();
        }
        EventHandlerManager.getInstance().unregisterEventListener(this);
        AppContext.setMainActivity(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Consuming the menu key's down event here keeps it from reaching super.dispatchKeyEvent,
        // so the popup toggles once per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showMenu();
                return true;
            }
        }
        result = super.dispatchKeyEvent(event);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so back and menu keys are reported as handled; back therefore opens the
        // exit dialog instead of the default finish.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirmDialog();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
        } else {
            if (Build.VERSION.SDK_INT > 4) {
                IsLongPress IsLongPress = new IsLongPress(event);
                if (keyCode == KeyEvent.KEYCODE_BACK && IsLongPress.IsLongPress()) {
                    showExitConfirmDialog();
                    return result;
                }
            }
            // Keys other than back and menu fall through to the default handling, and its result
            // is returned.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Loads the user settings as RalvonexUserConfigurationImpl; a brightness of 0 or less leaves
     * the current screen brightness untouched.
     */
    protected void onInitConfiguration() {
        RalvonexUserConfiguration userConfiguration = (RalvonexUserConfiguration) UserConfigurationUtils.loadUserConfig(getApplicationContext(),
                RalvonexUserConfigurationImpl.class);
        if (userConfiguration.getBrightness() > 0) {
            ContextUtils.setBrightness(this, userConfiguration.getBrightness());
        }
    }

    private void initContentView(Bundle savedInstanceState) {
        mainMenuWindow = new MainMenuWindow(this, configuration, this); // 主菜单
        mainTabLayout = findViewById(R.id.mainlayout);
        // The tab layout is hidden until initTab makes it visible again once the tabs have been
        // built.
        mainTabLayout.setVisibility(View.GONE);
        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        initTab(null, null);
    }

    /**
     * With tabEnum null no extras are added and tab 0 is shown. Otherwise the matching tab becomes
     * current and gets openData as "contant_data", and tab 0 gets "contant_silent" unless tabEnum
     * is FOCUS; e.g. tabEnum matching tabs[2] gives firstShow 2, data on intent 2 and the silent
     * flag on intent 0.
     */
    private void initTab(TabEnum tabEnum, Entity openData) {
        mainTabLayout.setVisibility(View.VISIBLE);
        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The host is cleared before tabs are added again, because this method runs again from
        // onWelcomeMenuSelected and would otherwise append a second set of tabs.
        if (mTabHost.getChildCount() > 0) {
            mTabHost.clearAllTabs();
        }
        mTabHost.getTabWidget();
        mTabHost.setOnTabChangedListener(this);
        // setup must run before addTab because the TabHost is found with findViewById.
        mTabHost.setup();

        // The three arrays are read with the same index i, so titles and classes must line up with
        // tabs and be at least as long.
        int[] tabTitles = TabUtil.getTabTitles();
        Class<?>[] classes = TabUtil.getClasses();
        TabEnum[] tabs = TabUtil.getTabs();

        int firstShow = -1;
        for (int i = 0; i < tabs.length; i++) {
            String title = tabs[i].toString();
            Intent intent = new Intent(this, classes[i]);
            if (tabEnum != null) {
                if (tabs[i] == tabEnum) {
                    firstShow = i;
                    if (openData != null) {
                        intent.putExtra("contant_data", openData);
                    }
                }
                // 第一个TAB静默加载，不需要激活
                if (i == 0 && (tabEnum != TabEnum.FOCUS)) {
                    intent.putExtra("contant_silent", true);
                }
            }

            // The icon comes from StyleUtils for the current style; changeTabNightMode calls the
            // same lookup to swap icons later.
            int resId = StyleUtils.getBottomBarResource(this, tabs[i]);

            mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(getString(tabTitles[i]), getResources().getDrawable(resId)).setContent(intent));
        }
        // Runs after every tab has been added, because it styles the tab widget's existing child
        // views.
        updateTabBackgroud();
        // If tabEnum was null or not found, firstShow stays -1 and the first tab is shown.
        if (firstShow >= 0) {
            mTabHost.setCurrentTab(firstShow);
        } else {
            mTabHost.setCurrentTab(0);
        }
    }

    /**
     * 用于初始化的方式
     */
    private void updateTabBackgroud() {
        // Each tab view gets the tabhost_name colour list on its title, a 3 dp bottom padding
        // converted to pixels, and the current style's button background; a missing title view is
        // skipped.
        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        int childCount = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < childCount; i++) {
            View view = mTabHost.getTabWidget().getChildTabViewAt(i);
            TextView tv_title = (TextView) view.findViewById(android.R.id.title);
            if (tv_title != null) {
                tv_title.setTextColor(getResources().getColorStateList(R.color.tabhost_name));
                tv_title.setPadding(0, 0, 0, ContextUtils.dip2px(this, 3));
            }
            view.setBackgroundResource(StyleUtils.getButtonBackgroundRes(this));
        }
    }

    /**
     * 用于夜间模式
     */
    private void changeTabNightMode() {
        // Resets only backgrounds and icons; icon i is looked up by TabUtil.getTabs()[i], which
        // relies on the widget's tabs being in the same order initTab added them.
        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        int childCount = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < childCount; i++) {
            View view = mTabHost.getTabWidget().getChildTabViewAt(i);
            view.setBackgroundResource(StyleUtils.getButtonBackgroundRes(this));
            ImageView iv = (ImageView) view.findViewById(android.R.id.icon);
            if (iv != null) {
                TabEnum[] tabs = TabUtil.getTabs();
                int resId = StyleUtils.getBottomBarResource(this, tabs[i]);
                iv.setImageResource(resId);
            }
        }
    }

    @Override
    public void onWelcomeMenuSelected(TabEnum tabEnum, Entity openData) {
        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Rebuilds the whole tab set instead of only switching, which is how the chosen tab
        // receives openData and tab 0 the silent flag.
        initTab(tabEnum, openData);
    }

    @Override
    public void onMainMenuItemSelected(String menuType) {
        // Every item choice first closes the popup before acting on it.
        if (mainMenuWindow != null && mainMenuWindow.isShowing()) {
            mainMenuWindow.dismiss();
        }
        // Menu keys are matched ignoring case; "add_mark" and unknown keys do nothing.
        if (menuType.equalsIgnoreCase("exit")) {
            showExitConfirmDialog(); // 退出系统
        } else if (menuType.equalsIgnoreCase("login")) {
            // 登陆
            // 验证网络连接
            if (!ContextUtils.checkNetworkConnection(this)) {
                ContextUtils.showToast(this, R.string.noconnectionremind);
                return;
            }
            // When already logged in this branch does nothing; errors while building the dialog
            // are printed and swallowed.
            if (!LoginUserManager.isLogined(configuration)) {
                try {
                    LoginDialog loginDialog = new LoginDialog(this, configuration);
                    loginDialog.setOnLoginSuccessedListener(new LoginDialog.OnLoginSuccessedEventListener() {
                        @Override
                        public void OnLoginSuccessed(User user) {
                            Intent myIntent = new Intent(MainRalvonexActivity.this, MyArticleActivity.class);
                            startActivity(myIntent);
                        }
                    });
                    loginDialog.createDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (menuType.equalsIgnoreCase("refresh")) {
            // 刷新
            if (TabUtil.getTabActivity() != null) {
                // Refresh is forwarded to the tab activity TabUtil reports as current, if there is
                // one.
                TabUtil.getTabActivity().onRefresh();
            }
        } else if (menuType.equalsIgnoreCase("history")) {
            Intent historyIntent = new Intent(this, HistoryActivity.class);
            startActivity(historyIntent);
        } else if (menuType.equalsIgnoreCase("download")) {
            Intent downIntent = new Intent(this, DownloadActivity.class);
            startActivity(downIntent);
        } else if (menuType.equalsIgnoreCase("markup")) {
            // Markup needs a login first; after a successful login the dialog callback opens
            // MarkupActivity.
            if (!LoginUserManager.isLogined(configuration)) {
                LoginDialog loginDialog = new LoginDialog(this, configuration);
                loginDialog.setOnLoginSuccessedListener(new LoginDialog.OnLoginSuccessedEventListener() {
                    @Override
                    public void OnLoginSuccessed(User user) {
                        Intent mixIntent = new Intent(MainRalvonexActivity.this, MarkupActivity.class);
                        startActivity(mixIntent);
                    }
                });
                loginDialog.createDialog();
            } else {
                Intent mixIntent = new Intent(this, MarkupActivity.class);
                startActivity(mixIntent);
            }
        } else if (menuType.equalsIgnoreCase("add_mark")) {
            // 不做处理
        } else if (menuType.equalsIgnoreCase("setting")) {
            Intent IntentSetting = new Intent(this, OptionActivity.class);
            startActivity(IntentSetting);
        } else if (menuType.equalsIgnoreCase("mytianya")) {
            if (LoginUserManager.isLogined(configuration)) {
                Intent IntentMyActive = new Intent(this, MyArticleActivity.class);
                startActivity(IntentMyActive);
            } else {
                // Reuses the login branch, whose success callback opens MyArticleActivity, the
                // same screen a logged-in user reaches directly.
                onMainMenuItemSelected("login");
            }
        } else if (menuType.equalsIgnoreCase("account_management")) {
            Intent intentAm = new Intent(this, AccountManActivity.class);
            startActivity(intentAm);
        } else if (menuType.equalsIgnoreCase("help")) {
            // 帮助
            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);
        }
    }

    @Override
    public void onNightModeChanged() {
        // View changes are posted with runOnUiThread, which runs them at once if already on the UI
        // thread and queues them otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                changeNightMode();
            }
        });
    }

    private void changeNightMode() {
        // Restyles the top bar, tab backgrounds and icons, the popup menu, then the current tab
        // activity.
        topHelper.refreshUI();
        changeTabNightMode();
        if (mainMenuWindow != null) {
            mainMenuWindow.changeNightMode();
        }
        if (TabUtil.getTabActivity() != null) {
            TabUtil.getTabActivity().onNightModeChanged();
        }
    }

    @Override
    public void onBrightnessChanged() {
        // Reads the config through getConfig; as at startup, a value of 0 or less is not applied.
        UserConfiguration userConfiguration = UserConfigurationUtils.getConfig(this);
        if (userConfiguration.getBrightness() > 0) {
            ContextUtils.setBrightness(this, userConfiguration.getBrightness());
        }
    }

    @Override
    public void onLoginStatusChanged() {

    }

    @Override
    public void onTabChanged(String tabId) {

    }

    /**
     * Only switches among existing tabs by linear search; an enum not in TabUtil.getTabs() leaves
     * the current tab, and no extras are passed.
     */
    public void switchToTab(TabEnum tabIndex) {
        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        int firstShow = -1;
        TabEnum[] tabs = TabUtil.getTabs();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == tabIndex) {
                firstShow = i;
                break;
            }
        }
        if (firstShow >= 0) {
            mTabHost.setCurrentTab(firstShow);
        }
    }

    public void showExitConfirmDialog() {
        // Any download still in DOWNLOADING state swaps in the warning text that a download is in
        // progress.
        long count = OfflineDBAccessor.countDownloadByState(this, DownloadStateEnum.DOWNLOADING, 0);
        String infoText = getString(R.string.exitconfirm);
        if (count > 0) {
            infoText = getString(R.string.exitconfirm_downloading);
        }

        try {
            Dialog dialog = new AlertDialog.Builder(this).setMessage(infoText).setTitle(getString(R.string.remind))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming stops the download service before cleanup and finish;
                            // cancel only closes the dialog.
                            DownloadManager.stopDownloadService(MainRalvonexActivity.this);
                            dialog.dismiss();
                            exitSystem();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /* User clicked Cancel */
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out, deletes picture files and clears the page cache in that order; an exception stops
     * the remaining steps, e.g. a failure in clearPictureFiles leaves the cache uncleared, but
     * finish still runs.
     */
    protected void exitSystem() {
        try {
            LoginUserManager.logout(configuration);

            // 删除图片文件
            ImageUtils.clearPictureFiles(this);

            // 删除页面缓存
            CacheContentHelper.clearAllCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only a view tagged with TabEnum.MORE's string opens the menu; other tags and untagged
        // views are ignored.
        if (v.getTag() != null) {
            if (TabEnum.MORE.toString().equals(v.getTag())) {
                showMenu();
            }
        }
    }

    private void showMenu() {
        // Toggles the popup, showing it at the bottom of the window that holds mainTabLayout with
        // no offset.
        if (mainMenuWindow.isShowing()) {
            mainMenuWindow.dismiss();
        } else {
            mainMenuWindow.showAtLocation(mainTabLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the default state is saved, which is enough to make savedInstanceState non-null on
        // recreation and skip the update check in onCreate.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created lazily on the first resume and kept across pauses; start and stop follow
        // onResume and onPause so the sensor is not listened to while paused.
        if (sensorMgrHelper == null) {
            sensorMgrHelper = new SensorManagerHelper(this, this);
        }
        sensorMgrHelper.startSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorMgrHelper != null) {
            sensorMgrHelper.stopSensor();
        }
    }

    private SensorManagerHelper sensorMgrHelper;

    @Override
    public void onAutoUpdateReceived(SplashPlan plan) {
        // A null plan or one without the update flag shows nothing; any Throwable from building or
        // showing the dialog is printed and swallowed.
        if (plan != null && plan.isUpdateSoft()) {
            try {
                AutoUpdateDialog autoUpdateDialog = new AutoUpdateDialog(this, plan.getSoftVersion());
                autoUpdateDialog.show(); // 显示升级软件Dialog对话框
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
