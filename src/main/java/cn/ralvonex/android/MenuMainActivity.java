/*
 * Runs the app's main screen: a sliding left menu sits behind a content frame in which eight
 * content fragments are stacked, and only the one matching currentTag is shown. On a fresh start,
 * onCreate builds the fragments from FragmentCache; otherwise it pulls them back from the saved
 * Bundle, then sets up the title bar, applies show or hide for the current tag and installs the
 * menu fragment. Later, switchFragment hides the current fragment, shows the one for a new tag,
 * updates the title bar, and pauses or resumes the banners of the long-note and amusement
 * fragments. The activity also answers update-check results, night-mode events, push and
 * offline-download intents, and a two-step back press that leads to exitApp.
 */
package cn.ralvonex.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvonex.android.account.AccountListFragment;
import cn.ralvonex.android.account.AmusementFragment;
import cn.ralvonex.android.account.FocusListFragment;
import cn.ralvonex.android.account.LongNoteFragment;
import cn.ralvonex.android.account.MarkFragment;
import cn.ralvonex.android.account.MenuFragment;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.ConfigProvider;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.download.MiniDownloadService;
import cn.ralvonex.android.fragment.FragmentCache;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.listener.MenuActivityHolder;
import cn.ralvonex.android.model.StringValue;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.ui.SearchActivity;
import cn.ralvonex.android.ui.WebViewActivity.WebViewEnum;
import cn.ralvonex.android.util.PushUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.BadgeView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.AutoUpdateDialog;
import cn.ralvonex.android.widget.AutoUpdateDialog.DownloadType;
import cn.ralvonex.android.widget.DownloadCallback;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PushBo;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.cache.CacheManager;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.facade.SplashListener;
import cn.ralvonex.facade.SplashPlanLoader;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.util.CacheHelper;
import cn.ralvonex.util.UiHelper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * SlidingMenu主界面
 */
public class MenuMainActivity extends SlidingFragmentActivity implements ItemClickListener, DownloadCallback, SplashListener, SlidingMenu.OnSubTouchListener {
    /**
     * Static, so it outlives one instance; initUpbar only looks it up while it is null, and
     * onDestroy sets it back to null so that a recreated activity binds it to its own view.
     */
    private static UpbarView upbarView;
    /**
     * Fragment now shown in the content frame; switchFragment hides it before showing the next
     * one, and it is saved under its own key so it survives recreation.
     */
    private Fragment currentFragment;
    private FragmentCache fragmentProvider;
    private FrameLayout contentFrame;
    /**
     * Shared by setupFragmentVisibility and switchFragment; each one starts a new transaction here
     * and commits it before returning.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment focusFragment;
    private Fragment columnFragment;
    private Fragment longFragment;
    private Fragment hotFragment;
    private Fragment classicFragment;
    private Fragment markupNoteFragment;
    private Fragment managerFragment;
    private Fragment amusementFragment;
    /**
     * Declared as SplashSettings, but onCreate assigns a ConfigPreferences to it, which is what
     * the instanceof checks further down test for.
     */
    private SplashSettings preferences = null;
    private BadgeView badgeView = null;
    private MenuFragment menuFragment = null;
    /**
     * Tag string of the visible page, such as FOCUS_FRAGMENT; it picks which fragment
     * setupFragmentVisibility shows and which title is set, and the back key compares it with
     * FOCUS_FRAGMENT.
     */
    private String currentTag = null;
    /**
     * Guard set true by onSubTouch; while it is true, further sub-touches do nothing.
     */
    boolean pendingNoteOpened = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_frame);
        // Obtained before loadFragments, which reads every content fragment from it.
        fragmentProvider = FragmentCache.getInstance(this);
        // Registered here so onEventMainThread receives ToggleHolder events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // The image loader and display settings are loaded before any fragment or setting is read
        // below.
        initServices();
        preferences = new ConfigPreferences(this);

        // 保存Activity的引用
        MenuActivityHolder.setMenuActivity(this);
        // onBackKey reads this flag to decide whether a back press on the focus page exits; false
        // means the next press only shows a hint.
        MenuActivityHolder.setLoggedIn(false);

        // Null means a fresh start, so fragments are created and the focus page is chosen;
        // otherwise the fragments saved by onSaveInstanceState are taken back.
        if (savedInstanceState == null) {
            // 检查软件更新
            if (ConfigProvider.getInstance(this).isEnabled() && SettingsManager.getSettings(this).isAutoVersionCheck()) {
                if (preferences instanceof ConfigPreferences) {
                    // The result comes back through onSplashPlan, because this activity is passed
                    // to SplashPlanLoader as its SplashListener.
                    ProgressTask progressTask = new ProgressTask(this, preferences, new SplashPlanLoader(this, this));
                    progressTask.execute();
                }
            }

            // The menu fragment does not come from FragmentCache; setupFragmentVisibility later
            // places it in the menu container.
            menuFragment = new MenuFragment();
            loadFragments();
            // The focus page is the default: its fragment becomes current, and its tag selects it
            // for showing and for the title.
            currentFragment = focusFragment;
            currentTag = "FOCUS_FRAGMENT";
        } else {
            restoreInstanceState(savedInstanceState);
        }

        // Must run after currentTag is set, since the title update reads it; initAnalytics further
        // on needs the preferences assigned above.
        initUpbar();
        setupFragmentVisibility();
        initAnalytics();
        // 处理Push消息
        handlePushIntent(this.getIntent());
        // 离线下载跳转
        if (this.getIntent() != null && this.getIntent().getStringExtra("constant_data") != null) {
            // An intent carrying the constant_data extra opens the history screen with its
            // download tab; the push extra has already been handled on the line above.
            Intent intent = new Intent(this, HistoryActivity.class);
            intent.putExtra("isshowdownloadtab", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tag is stored next to the fragment references so restoreInstanceState can pick the
        // same visible page.
        outState.putString("instance_state_data", currentTag);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each fragment goes under a fixed key that restoreInstanceState reads back; the numbers
        // are not in order (the current fragment uses instance_fragment6), so a new fragment needs
        // a key unused in both methods.
        fragmentManager.putFragment(outState, "instance_fragment1", focusFragment);
        fragmentManager.putFragment(outState, "instance_fragment2", columnFragment);
        fragmentManager.putFragment(outState, "instance_fragment3", longFragment);
        fragmentManager.putFragment(outState, "instance_fragment4", hotFragment);
        fragmentManager.putFragment(outState, "instance_fragment5", menuFragment);
        fragmentManager.putFragment(outState, "instance_fragment7", classicFragment);
        fragmentManager.putFragment(outState, "instance_fragment6", currentFragment);
        fragmentManager.putFragment(outState, "instance_fragment8", markupNoteFragment);
        fragmentManager.putFragment(outState, "instance_fragment9", managerFragment);
        fragmentManager.putFragment(outState, "instance_fragment10", amusementFragment);
    }

    /** 恢复保存的数据 */
    private boolean restoreInstanceState(final Bundle savedInstanceState) {
        // Reads back exactly the keys written in onSaveInstanceState; the method always returns
        // true, and onCreate does not use the value.
        currentTag = savedInstanceState.getString("instance_state_data");

        FragmentManager fragmentManager = getSupportFragmentManager();
        focusFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment1");
        columnFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment2");
        longFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment3");
        hotFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment4");
        classicFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment7");
        markupNoteFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment8");
        managerFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment9");
        // Cast back to MenuFragment so that showBadge and syncNightMode can be called on it.
        menuFragment = (MenuFragment) fragmentManager.getFragment(savedInstanceState, "instance_fragment5");
        // The current fragment is restored as its own saved reference rather than derived from
        // currentTag.
        currentFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment6");
        amusementFragment = fragmentManager.getFragment(savedInstanceState, "instance_fragment10");
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is already running, a new intent either opens the history download tab
        // or, without constant_data, is checked for a push; unlike onCreate, only one of the two
        // paths runs.
        if (intent.getStringExtra("constant_data") != null) {
            Intent newIntent = new Intent(this, HistoryActivity.class);
            newIntent.putExtra("isshowdownloadtab", true);
            startActivity(newIntent);
        } else {
            handlePushIntent(intent);
        }
    }

    /** 处理Push消息 */
    private void handlePushIntent(Intent intent) {
        // A missing extra gives null and nothing happens; only remind types 4 and 2 lead anywhere,
        // and any other type is ignored.
        PushBo push = (PushBo) intent.getSerializableExtra("constant_pushdata");
        if (push != null) {
            if (push.getRemindType() == 4) {
                // 打开帖子
                ForumNote note = new ForumNote();
                // Only the category and note ids are copied into a fresh ForumNote before it is
                // handed to startForumNote.
                note.setCategoryId(push.getCategoryId());
                note.setNoteId(push.getNoteId());
                ActivityLauncher.startForumNote(this, note);
            } else if (push.getRemindType() == 2) {
                // 打开网页
                ActivityLauncher.startWebView(this, push.getContent(), WebViewEnum.WEB.getId());
            }
        }
    }

    private void initAnalytics() {
        // The settings object loaded in initServices is cast to AdSwitches; if it is null, the
        // push state is left as it was.
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(getApplicationContext());
        if (adSwitches != null) {
            PushUtils.updatePushState(this, preferences, adSwitches.isReady());
        }
    }

    /** 初始化服务 */
    protected void initServices() {
        // 初始化图片加载服务
        ImageLoaderHelper.getImageLoader(this.getApplicationContext());
        // 载入人性化设置
        SettingsManager.loadSettings(getApplicationContext(), DisplaySettings.class);
    }

    private void initUpbar() {
        // Runs only while the static field is empty, so the listener, the default title and the
        // tag-based title are set once per instance started after onDestroy cleared it.
        if (upbarView == null) {
            upbarView = (UpbarView) findViewById(R.id.frameLayoutBanner);
            upbarView.setUpbarCallbackListener(this);
            // The focus title is set first as a default; updateTitleForFragment then overwrites it
            // for other tags, while for the focus tag it asks FocusListFragment to set its own
            // title.
            upbarView.setWindowTitle(R.string.focus_userstr);
            updateTitleForFragment(currentTag);
        }
    }

    /**
     * Does the title-bar half of switchFragment for a tag without touching any fragment; tag must
     * not be null, and a tag matching no branch changes nothing.
     */
    private void updateTitleForFragment(String tag) {
        if (tag.equals("FOCUS_FRAGMENT")) {
            if (focusFragment != null) {
                ((FocusListFragment) focusFragment).updateTitle();
            }
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.equals("COLUMN_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.column_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.equals("LONG_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.long_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.endsWith("AMUSEMENT_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.amusement_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.equals("CLASSIC_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.classic_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.equals("HOT_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.hot_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.equals("MARKUPNOTE_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.markup_note);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.equals("MANAGER_FRAGMENT")) {
            upbarView.setWindowTitle(R.string.mainFragmentBarTitle_manager);
            // The manager page is the only branch here that hides the right button.
            upbarView.getRightImageButton().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking pauses and resumes together with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means no EventBus event reaches this instance once it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        MenuActivityHolder.clearMenuActivity(this);
        // Clearing the static view lets the next instance's initUpbar look it up again instead of
        // reusing this one.
        upbarView = null;
    }

    /**
     * 初始化启动Fragment
     */
    private void loadFragments() {
        // Each FragmentCache entry hands out its fragment; all eight are later used by
        // setupFragmentVisibility, which calls isAdded on each of them.
        columnFragment = fragmentProvider.getColumnFragment().getFragment();
        longFragment = fragmentProvider.getLongFragment().getFragment();
        amusementFragment = fragmentProvider.getAmusementFragment().getFragment();
        hotFragment = fragmentProvider.getHotFragment().getFragment();
        focusFragment = fragmentProvider.getFocusFragment().getFragment();
        classicFragment = fragmentProvider.getClassicFragment().getFragment();
        markupNoteFragment = fragmentProvider.getMarkupNoteFragment().getFragment();
        managerFragment = fragmentProvider.getManagerFragment().getFragment();
    }

    /**
     * 设置Fragment显示
     */
    private void setupFragmentVisibility() {
        // For each of the eight content fragments, this adds it to frame_content if it is not yet
        // added, then shows it if its tag equals currentTag and hides it otherwise, all in one
        // transaction. Example: after a restore with currentTag LONG_FRAGMENT, the already added
        // long fragment is shown and its banner resumed, the amusement banner is stopped, and the
        // other six fragments are hidden.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!focusFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, focusFragment);
            if (currentTag.equals("FOCUS_FRAGMENT")) {
                fragmentTransaction.show(focusFragment);
            } else {
                fragmentTransaction.hide(focusFragment);
            }
        } else {
            if (currentTag.equals("FOCUS_FRAGMENT")) {
                fragmentTransaction.show(focusFragment);
            } else {
                fragmentTransaction.hide(focusFragment);
            }
        }

        if (!columnFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, columnFragment);
            if (currentTag.equals("COLUMN_FRAGMENT")) {
                fragmentTransaction.show(columnFragment);
            } else {
                fragmentTransaction.hide(columnFragment);
            }
        } else {
            if (currentTag.equals("COLUMN_FRAGMENT")) {
                fragmentTransaction.show(columnFragment);
            } else {
                fragmentTransaction.hide(columnFragment);
            }
        }

        // Besides show and hide, the long-note banner is resumed only when that page is visible
        // and paused otherwise; the amusement block below does the same with refreshBanner and
        // stopBanner.
        if (!longFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, longFragment);
            if (currentTag.equals("LONG_FRAGMENT")) {
                ((LongNoteFragment) longFragment).resumeBanner();
                fragmentTransaction.show(longFragment);
            } else {
                ((LongNoteFragment) longFragment).pauseBanner();
                fragmentTransaction.hide(longFragment);
            }
        } else {
            if (currentTag.equals("LONG_FRAGMENT")) {
                ((LongNoteFragment) longFragment).resumeBanner();
                fragmentTransaction.show(longFragment);
            } else {
                ((LongNoteFragment) longFragment).pauseBanner();
                fragmentTransaction.hide(longFragment);
            }
        }

        if (!amusementFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, amusementFragment);
            if (currentTag.equals("AMUSEMENT_FRAGMENT")) {
                ((AmusementFragment) amusementFragment).refreshBanner();
                fragmentTransaction.show(amusementFragment);
            } else {
                ((AmusementFragment) amusementFragment).stopBanner();
                fragmentTransaction.hide(amusementFragment);
            }
        } else {
            if (currentTag.equals("AMUSEMENT_FRAGMENT")) {
                ((AmusementFragment) amusementFragment).refreshBanner();
                fragmentTransaction.show(amusementFragment);
            } else {
                ((AmusementFragment) amusementFragment).stopBanner();
                fragmentTransaction.hide(amusementFragment);
            }
        }

        if (!hotFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, hotFragment);
            if (currentTag.equals("HOT_FRAGMENT")) {
                fragmentTransaction.show(hotFragment);
            } else {
                fragmentTransaction.hide(hotFragment);
            }
        } else {
            if (currentTag.equals("HOT_FRAGMENT")) {
                fragmentTransaction.show(hotFragment);
            } else {
                fragmentTransaction.hide(hotFragment);
            }
        }

        if (!classicFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, classicFragment);
            if (currentTag.equals("CLASSIC_FRAGMENT")) {
                fragmentTransaction.show(classicFragment);
            } else {
                fragmentTransaction.hide(classicFragment);
            }
        } else {
            if (currentTag.equals("CLASSIC_FRAGMENT")) {
                fragmentTransaction.show(classicFragment);
            } else {
                fragmentTransaction.hide(classicFragment);
            }
        }

        if (!markupNoteFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, markupNoteFragment);
            if (currentTag.equals("MARKUPNOTE_FRAGMENT")) {
                fragmentTransaction.show(markupNoteFragment);
            } else {
                fragmentTransaction.hide(markupNoteFragment);
            }
        } else {
            if (currentTag.equals("MARKUPNOTE_FRAGMENT")) {
                fragmentTransaction.show(markupNoteFragment);
            } else {
                fragmentTransaction.hide(markupNoteFragment);
            }
        }

        if (!managerFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, managerFragment);
            if (currentTag.equals("MANAGER_FRAGMENT")) {
                fragmentTransaction.show(managerFragment);
            } else {
                fragmentTransaction.hide(managerFragment);
            }
        } else {
            if (currentTag.equals("MANAGER_FRAGMENT")) {
                fragmentTransaction.show(managerFragment);
            } else {
                fragmentTransaction.hide(managerFragment);
            }
        }

        // A single commit covers every add, show and hide, so the frame switches to one visible
        // page at once.
        fragmentTransaction.commit();

        SlidingMenu menu = getSlidingMenu();
        // The menu opens from the left, and this activity receives its sub-touches through
        // onSubTouch.
        menu.setMode(SlidingMenu.LEFT);
        menu.setSubTouchListener(this);
        // The behind layout is set before the menu fragment is placed into R.id.menuFragmentId
        // below.
        setBehindContentView(R.layout.fragment_menu_left_fl);
        menu.setSlidingEnabled(true);
        // With margin touch mode, dragging opens the menu only when it starts at the screen edge.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);

        getSupportFragmentManager().beginTransaction().replace(R.id.menuFragmentId, menuFragment).commit();
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // A behind scroll scale of 0 keeps the menu still while the content slides over it, and a
        // fade degree of 0.25 fades it only lightly.
        menu.setBehindScrollScale(0.0f);
        menu.setFadeDegree(0.25f);
    }

    /**
     * Asks whether to exit while a download is running; the positive and negative buttons go to
     * MenuUpdateDialogListener and MenuExitDialogListener, each given this activity. Any exception
     * while building or showing the dialog is printed and swallowed, so in that case no dialog
     * appears.
     */
    public void showExitConfirm() {
        String message = getString(R.string.osc_exit_confirm);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = builder.setMessage(message)
                    .setTitle(getString(R.string.update_alert_title)).setPositiveButton(getString(R.string.update_alert_enter), new MenuUpdateDialogListener(this))
                    .setNegativeButton(getString(R.string.update_alert_cancle), new MenuExitDialogListener(this)).create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the screen; when isExitApp is true, it first applies a cache rule keyed on the time
     * stored in preferences.
     */
    public void exitApp(boolean isExitApp) {
        if (isExitApp) {
            // 清除缓存
            long currentTime = preferences.getLastTime();
            long nowTime = new Date().getTime();
            // A stored time of 0 or less means none has been recorded yet, so only the current
            // time is saved.
            if (currentTime > 0) {
                // Twenty days in milliseconds is 20 * 86400 * 1000 = 1,728,000,000, which still
                // fits in an int before it is subtracted from the long now. Example: if the stored
                // time is 21 days ago, time is later than it, the caches are cleared and the
                // stored time moves to now; at 19 days nothing happens.
                long time = nowTime - 20 * 86400 * 1000;
                if (time > currentTime) {
                    try {
                        CacheHelper.clearImageCaches(this);
                        // A failure while clearing is only printed; the stored time is still
                        // updated, so clearing is not tried again until another 20 days pass.
                        CacheManager.clearAll(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    preferences.setLastTime(nowTime);
                }
            } else {
                // 记录第一次进来的时间
                preferences.setLastTime(nowTime);
            }
        }
        // Whatever the flag, image loading stops and the activity finishes.
        ImageLoader.getInstance().stop();
        this.finish();
    }

    /**
     * Hides currentFragment and shows the fragment for tag in one transaction, updating the title
     * bar and both banners on the way. The back-exit flag is cleared before and after, so any page
     * change cancels a pending exit. Example: HOT_FRAGMENT hides the focus page, shows
     * hotFragment, sets the hot title, pauses the long banner and stops the amusement banner.
     */
    public void switchFragment(String tag) {
        MenuActivityHolder.setLoggedIn(false);
        currentTag = tag;
        Fragment nextFragment = null;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Skipped when no fragment is current yet.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // Every branch but the manager one shows the right button; every branch but long-note
        // pauses that banner, and every branch but amusement stops that one, so only the visible
        // page's banner runs.
        if (tag.equals("FOCUS_FRAGMENT")) {
            nextFragment = focusFragment;
            ((FocusListFragment) focusFragment).updateTitle();
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
        } else if (tag.equals("COLUMN_FRAGMENT")) {
            nextFragment = columnFragment;
            upbarView.setWindowTitle(R.string.column_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
        } else if (tag.equals("LONG_FRAGMENT")) {
            nextFragment = longFragment;
            ((LongNoteFragment) longFragment).resumeBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
            upbarView.setWindowTitle(R.string.long_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
        } else if (tag.endsWith("AMUSEMENT_FRAGMENT")) {
            nextFragment = amusementFragment;
            upbarView.setWindowTitle(R.string.amusement_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).refreshBanner();
        } else if (tag.equals("CLASSIC_FRAGMENT")) {
            nextFragment = classicFragment;
            upbarView.setWindowTitle(R.string.classic_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
        } else if (tag.equals("HOT_FRAGMENT")) {
            nextFragment = hotFragment;
            upbarView.setWindowTitle(R.string.hot_userstr);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
        } else if (tag.equals("MARKUPNOTE_FRAGMENT")) {
            nextFragment = markupNoteFragment;
            upbarView.setWindowTitle(R.string.markup_note);
            upbarView.getRightImageButton().setVisibility(View.VISIBLE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
            // Reload runs only when the cached fragment is a MarkFragment; a fragment of any other
            // type is just shown.
            if (nextFragment instanceof MarkFragment) {
                ((MarkFragment) nextFragment).reload();
            }
        } else if (tag.equals("MANAGER_FRAGMENT")) {
            nextFragment = managerFragment;
            upbarView.setWindowTitle(R.string.mainFragmentBarTitle_manager);
            upbarView.getRightImageButton().setVisibility(View.GONE);
            ((LongNoteFragment) longFragment).pauseBanner();
            ((AmusementFragment) amusementFragment).stopBanner();
            // The account list is refreshed each time the manager page opens, as long as that
            // fragment is an AccountListFragment.
            if (nextFragment instanceof AccountListFragment) {
                ((AccountListFragment) nextFragment).refreshAccounts();
            }
        }
        MenuActivityHolder.setLoggedIn(false);
        currentFragment = nextFragment;
        // tag must be one of the eight handled tags, because nextFragment is passed to show
        // without a check.
        fragmentTransaction.show(nextFragment);
        fragmentTransaction.commit();
        // MenuRefreshTask runs 50 ms later through a Handler on this thread, after the commit has
        // been queued.
        new Handler().postDelayed(new MenuRefreshTask(this), 50);
    }

    @Override
    public void onSplashPlan(final SplashPlan splashPlan) {
        // 需要升级且有新版本信息
        if (splashPlan != null && splashPlan.isUpdateSoft() && splashPlan.getSoftVersion() != null) {
            showUpdateDialog(splashPlan);
            // The menu badge is shown whenever an update exists, even when showUpdateDialog
            // decides not to show the dialog.
            if (menuFragment != null) {
                menuFragment.showBadge();
            }
        }
    }

    private void showUpdateDialog(final SplashPlan splashPlan) {
        if (preferences instanceof ConfigPreferences) {
            ConfigPreferences configPreferences = (ConfigPreferences) preferences;
            // This activity is the dialog's DownloadCallback, so any download result reaches
            // onDownloadResult, which stops the dialog from showing here again.
            AutoUpdateDialog updateDialog = new AutoUpdateDialog(this, splashPlan.getSoftVersion(), this);
            // 主框架只显示一次
            if (!configPreferences.hasPopWindowInMain()) {
                updateDialog.show();
            }
        }
    }

    /** 日夜间模式切换 */
    public void onEventMainThread(ToggleHolder toggle) {
        // EventBus delivers each posted ToggleHolder on the main thread; its enabled value chooses
        // the night or day background.
        boolean isNightMode = toggle.getEnabled();
        upbarView.applyTheme();
        // The content frame is looked up on every toggle rather than stored when the activity is
        // created.
        contentFrame = (FrameLayout) findViewById(R.id.frame_content);
        contentFrame.setBackgroundColor(ThemeResources.getBackgroundColor(this, isNightMode));
        if (menuFragment != null) {
            menuFragment.syncNightMode();
        }
    }

    @Override
    public void onDownloadResult(final boolean success, final DownloadType downloadType, final Object object) {
        if (preferences instanceof ConfigPreferences) {
            ConfigPreferences configPreferences = (ConfigPreferences) preferences;
            // Set whatever success and downloadType are, so a finished download and a failed one
            // both keep the dialog from showing in the main screen again.
            configPreferences.setPopWindowInMain(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back goes to onBackKey, search is consumed so it does nothing, and any other key gets
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = onBackKey(event);
                break;
            case KeyEvent.KEYCODE_SEARCH:
                handled = true;
                break;
            default:
                break;
        }
        if (handled) { return true; }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always returns true, so the default back behaviour never runs. With the menu open it does
     * nothing; off the focus page it posts a StringValue carrying FOCUS_FRAGMENT on the default
     * EventBus. On the focus page the first press sets the holder flag and shows a hint toast; a
     * second press then asks for confirmation while MiniDownloadService runs, or else calls
     * exitApp(true) on the held activity.
     */
    protected boolean onBackKey(KeyEvent keyEvent) {
        if (!getSlidingMenu().isMenuShowing()) {
            if (!currentTag.equals("FOCUS_FRAGMENT")) {
                EventBus.getDefault().post(new StringValue("FOCUS_FRAGMENT"));
            } else {
                if (MenuActivityHolder.isLoggedIn()) {
                    if (MiniDownloadService.isRunning()) {
                        // 如果正在下载，提示用户是否退出
                        showExitConfirm();
                    } else {
                        // The held instance is the one onCreate stored; if it is null, the press
                        // does nothing.
                        if (MenuActivityHolder.getMenuActivity() != null) {
                            MenuActivityHolder.getMenuActivity().exitApp(true);
                        }
                    }
                } else {
                    MenuActivityHolder.setLoggedIn(true);
                    UiHelper.showToastResId(this, R.string.hint_back_quit);
                }
            }
        }
        return true;
    }

    /**
     * Only values 1 and 0 act; any other value is ignored.
     */
    @Override
    public void onUpbarClick(View view, int value, String url) {
        // 搜索
        if (value == 1) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        }
        // 切换侧滑菜单
        if (value == 0) {
            if (!getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().showMenu();
            } else {
                getSlidingMenu().showContent();
            }
        }
    }

    /** 在关注页时打开当前选中的帖子 */
    @Override
    public void onSubTouch() {
        // The guard is set before MenuResetTask is posted 1500 ms ahead, so touches in between are
        // ignored.
        if (!pendingNoteOpened) {
            pendingNoteOpened = true;
            new Handler().postDelayed(new MenuResetTask(this), 1500);
            // Acts only on the focus page, and only when that fragment has a selected note;
            // otherwise the touch just sets the guard.
            if (currentTag != null && currentTag.trim().length() > 0) {
                if (currentTag.equals("FOCUS_FRAGMENT")) {
                    if (focusFragment != null && focusFragment instanceof FocusListFragment) {
                        ForumNote note = ((FocusListFragment) focusFragment).getSelectedNote();
                        if (note != null) {
                            ActivityLauncher.startForumNote(this, note);
                            // The note screen slides in from the bottom, and the screen being left
                            // has no animation, which the 0 selects.
                            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the shared static title bar, which is null before initUpbar and after onDestroy.
     */
    public UpbarView getUpbarView() {
        return upbarView;
    }
}
