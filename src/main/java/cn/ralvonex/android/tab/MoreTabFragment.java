/*
 * Builds the "more" tab: a header with the user's avatar and name, a menu built from grouped
 * MoreItem lists, and a footer with history, download and night-mode buttons. The view tree is
 * inflated once and reused. Clicks are routed by view id for header and footer buttons and by the
 * MoreItem key for menu rows, mostly to start activities. When an avatar loads, AvatarLoadListener
 * stores avatarBitmap and calls requestAvatar, which starts a ProgressTask with this fragment as
 * listener; loadData blurs the bitmap and onLoadProgress sets it as the header background, both
 * only for holder code 100. Night mode is flipped, saved, posted on EventBus and reapplied.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.ui.AccountManagementActivity;
import cn.ralvonex.android.ui.ClassicActivity;
import cn.ralvonex.android.ui.FeedBackActivity;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.ui.MyFavoritesActivity;
import cn.ralvonex.android.ui.SettingActivity;
import cn.ralvonex.android.ui.RalvonexAppActivity;
import cn.ralvonex.android.ui.RalvonexHotNoteActivity;
import cn.ralvonex.android.ui.RalvonexReadingActivity;
import cn.ralvonex.android.util.MenuLoader;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ImageBlur;
import cn.ralvonex.android.view.MoreItemView;
import cn.ralvonex.android.view.MoreItemsView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.listener.PassiveListener;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.twitter.image.avatar.AvatarLoader;
import cn.ralvonex.twitter.image.avatar.AvatarLoader2;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * more 页面
 */
public class MoreTabFragment extends TabFragment implements View.OnClickListener, PassiveListener,
        ProgressLoadListener {
    /**
     * Menu groups keyed by string; each non-empty list becomes one MoreItemsView. If MenuLoader
     * returns null the menu stays empty and updateNightModeBadge returns early.
     */
    private Map<String, List<MoreItem>> moreItems;
    /**
     * Unregistered in onDestroy only when non-null.
     */
    private BroadcastReceiver receiver;
    private View contentView;
    private ImageView avatarView;
    private TextView nameView;
    private View headerView;
    private ImageView headerBackground;
    /**
     * May be null; every theme check treats null as day mode.
     */
    private AdSwitches appSettings;
    private LinearLayout menuContainer;
    private LinearLayout historyButton;
    private ImageView historyIcon;
    private View footerView;
    private LinearLayout downloadButton;
    private ImageView downloadIcon;
    private LinearLayout downloadsButton;
    private ImageView nightModeIcon;
    /**
     * Package-private so AvatarLoadListener can set it. loadData reads it as the blur source, and
     * requestAvatar fills it with a default drawable when it is null.
     */
    Bitmap avatarBitmap;
    /**
     * Created in onCreate; AvatarLoadListener calls it after each completed load, so it must exist
     * before any avatar request finishes.
     */
    AvatarLoader avatarLoader;
    /**
     * Passed to UserSession for the login state and current user, and to every ProgressTask.
     */
    private ConfigPreferences accountStore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = (AdSwitches) SettingsManager.getSettings(getActivity());
        accountStore = new ConfigPreferences(getActivity());
        // Built here so it exists before initViews can start an avatar load.
        avatarLoader = new AvatarLoader(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume already records a page start under getPageName (the activity's class
        // name); this records a second page under the fragment's class name, which onPause closes.
        MobclickAgent.onPageStart(getClass().getName());
        // Login state is read again on each resume, so changes made in the login or account
        // screens show on return.
        refreshHeader();
    }

    @Override
    protected void applyTheme(boolean isNightMode) {

        if (appSettings == null) {
            SettingsManager.loadSettings(getActivity().getApplicationContext(), DisplaySettings.class);
            appSettings = (AdSwitches) SettingsManager.getSettings(getActivity());
        }
        headerView.setBackgroundColor(ThemeResources.getTabHeaderColor(getActivity()));
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            View view = menuContainer.getChildAt(i);
            if (view instanceof MoreItemsView) {
                MoreItemsView itemsView = (MoreItemsView) view;
                itemsView.applyTheme();
            }
        }
        // Logged in: the avatar loads asynchronously. If loadUser returns null, the header keeps
        // whatever avatar and name it had.
        if (UserSession.isLoggedIn(accountStore)) { /* 已登录状态 */
            User me = UserSession.loadUser(accountStore);
            if (me != null) {
                loadAvatar(avatarView, me.getLoginId());
                nameView.setText(me.getUserName());
            }
        } else { /* 未登录 */
            if ((appSettings != null) && appSettings.isNightMode()) {
                avatarView.setImageResource(R.drawable.icon_my_night_default);
                headerBackground.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.header_background_night));
                nameView.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                avatarView.setImageResource(R.drawable.icon_my_default);
                headerBackground.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.header_background));
                nameView.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
            nameView.setText(getString(R.string.not_logged_in));
        }

        // Runs after the login branch, so the footer icons and the name colour always follow the
        // mode and override the colour set above.
        if ((appSettings != null) && appSettings.isNightMode()) {
            footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.black_bg));
            historyIcon.setImageResource(R.drawable.icon_history_night);
            downloadIcon.setImageResource(R.drawable.icon_download_night);
            nameView.setTextColor(getActivity().getResources().getColor(R.color.white));
            nightModeIcon.setImageResource(R.drawable.icon_light_switch);
        } else {
            footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.header_bottom));
            historyIcon.setImageResource(R.drawable.icon_history);
            downloadIcon.setImageResource(R.drawable.icon_download);
            nameView.setTextColor(getActivity().getResources().getColor(R.color.black));
            nightModeIcon.setImageResource(R.drawable.icon_night_switch);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls, such as after the view is destroyed
        // and recreated, return the same tree and skip initViews, so listeners and menu rows are
        // not rebuilt.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tab_more, container, false);
            initViews(savedInstanceState);
        }
        // Runs on every call, but has an effect only when the menu holds a "nightmode" row.
        updateNightModeBadge();
        // appSettings is normally set in onCreate; DisplaySettings is reloaded only if that
        // returned null.
        if (appSettings == null) {
            SettingsManager.loadSettings(getActivity().getApplicationContext(), DisplaySettings.class);
            appSettings = (AdSwitches) SettingsManager.getSettings(getActivity());
        }
        return contentView;
    }

    /**
     * Binds every view, builds the menu, and applies the same header and footer theming as
     * applyTheme. The theming methods use the fields set here, so this must run first.
     */
    protected void initViews(Bundle savedInstanceState) {
        avatarView = (ImageView) contentView.findViewById(R.id.avatar);
        headerBackground = (ImageView) contentView.findViewById(R.id.header_background);
        nameView = (TextView) contentView.findViewById(R.id.name);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        // Loaded once per view tree; populateMenu gives each non-empty group its own row group.
        moreItems = MenuLoader.loadGroupedMoreItemsAlt(getActivity());
        headerView = contentView.findViewById(R.id.header);
        menuContainer = (LinearLayout) contentView.findViewById(R.id.menu_container);
        if (moreItems != null) {
            populateMenu(moreItems);
        }
        footerView = contentView.findViewById(R.id.footer);
        historyIcon = (ImageView) contentView.findViewById(R.id.history_icon);
        historyIcon.setOnClickListener(this);
        historyButton = (LinearLayout) contentView.findViewById(R.id.history_button);
        historyButton.setOnClickListener(this);
        downloadIcon = (ImageView) contentView.findViewById(R.id.download_icon);
        downloadIcon.setOnClickListener(this);
        downloadButton = (LinearLayout) contentView.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(this);
        // This field holds the night-mode button; onClick handles its id by toggling the mode.
        downloadsButton = (LinearLayout) contentView.findViewById(R.id.nightmode_button);
        downloadsButton.setOnClickListener(this);
        nightModeIcon = (ImageView) contentView.findViewById(R.id.nightmode_icon);
        nightModeIcon.setOnClickListener(this);
        headerView.setBackgroundColor(ThemeResources.getTabHeaderColor(getActivity()));

        if (UserSession.isLoggedIn(accountStore)) { /* 已登录状态 */
            User me = UserSession.loadUser(accountStore);
            if (me != null) {
                loadAvatar(avatarView, me.getLoginId());
                nameView.setText(me.getUserName());
            }
        } else { /* 未登录 */
            if ((appSettings != null) && appSettings.isNightMode()) {
                avatarView.setImageResource(R.drawable.icon_my_night_default);
                headerBackground.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.header_background_night));
                nameView.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                avatarView.setImageResource(R.drawable.icon_my_default);
                headerBackground.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.header_background));
                nameView.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
            nameView.setText(getString(R.string.not_logged_in));
        }

        // Runs after populateMenu, so every MoreItemsView already added gets themed.
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            View view = menuContainer.getChildAt(i);
            if (view instanceof MoreItemsView) {
                MoreItemsView itemsView = (MoreItemsView) view;
                itemsView.applyTheme();
            }
        }

        if ((appSettings != null) && appSettings.isNightMode()) {
            footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.black_bg));
            historyIcon.setImageResource(R.drawable.icon_history_night);
            downloadIcon.setImageResource(R.drawable.icon_download_night);
            nameView.setTextColor(getActivity().getResources().getColor(R.color.white));
            nightModeIcon.setImageResource(R.drawable.icon_light_switch);
        } else {
            footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.header_bottom));
            historyIcon.setImageResource(R.drawable.icon_history);
            downloadIcon.setImageResource(R.drawable.icon_download);
            nameView.setTextColor(getActivity().getResources().getColor(R.color.black));
            nightModeIcon.setImageResource(R.drawable.icon_night_switch);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    protected String getPageName() {
        // Returns the hosting activity's class name, so TabFragment's analytics page is named
        // after the activity, not this fragment.
        return getActivity().getClass().getName();
    }

    @Override
    public void onLoadProgress(Object handler, Object... objects) {
        // Code 100 is the only code this fragment handles; objects[0] is the drawable that
        // loadData passed to reportProgress.
        ValueHolder holder = (ValueHolder) handler;
        if (holder.getCode() == 100) {
            Drawable dr = (Drawable) objects[0];
            headerBackground.setBackgroundDrawable(dr);
        }
    }

    @Override
    public Object loadData(LoadDataTask task, Object dataHandler) {
        Object data = null;
        ValueHolder holder = (ValueHolder) dataHandler;
        // isAdded guards getActivity(), which returns null once the fragment is detached, and the
        // blur needs that context. For any other code, or when detached, the result is null and
        // nothing is reported.
        if ((holder.getCode() == 100) && isAdded()) {
            Drawable dr = ImageBlur.blurBitmap(avatarBitmap, getActivity());
            data = dr;
            // The drawable is reported as progress so onLoadProgress sets the background;
            // onLoadComplete therefore has nothing left to do.
            task.reportProgress(dr);
        }

        return data;
    }

    @Override
    public void onLoadComplete(Object dataHandler, Object data) {

    }

    @Override
    public void onLoadCancelled(Object dataHandler) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Uses getActivity(), which is still attached during onDestroy.
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Header, history, download and night-mode ids are handled first. Menu rows are handled
        // afterwards by their MoreItem tag, whatever the switch matched.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.name:
            case R.id.avatar: {
                MobclickAgent.onEvent(getActivity(), "MoreTabLoginClick");
                Intent intent;
                // Any saved account sends the user to account management; a null or empty list
                // sends them straight to login.
                List<UserStoreBo> allUsers = UserStorage.loadAllUsers(getActivity());
                if ((allUsers != null) && (allUsers.size() > 0)) {
                    intent = new Intent(getActivity(), AccountManagementActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            }
            case R.id.history_button:
            case R.id.history_icon: {
                MobclickAgent.onEvent(getActivity(), "MoreTabHistoryClick");
                Intent intent;
                intent = new Intent(getActivity(), HistoryActivity.class);
                // false opens HistoryActivity on its history tab; the download buttons and the
                // "mydownload" row pass true.
                intent.putExtra("isshowdownloadtab", false);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.download_button:
            case R.id.download_icon: {
                MobclickAgent.onEvent(getActivity(), "MoreTabDownloadClick");
                Intent intent;
                intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("isshowdownloadtab", true);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.nightmode_button:
            case R.id.nightmode_icon: {
                // The order is: flip, save "true" or "false" under "nightmode", post ToggleHolder
                // so each registered TabFragment (this one included) runs applyTheme, apply here
                // directly, then log. For example, day mode (false) becomes true, "true" is saved,
                // and Switch=NightModeON is logged.
                appSettings.setNightMode(!appSettings.isNightMode());
                SettingsManager.saveSetting(getActivity(), "nightmode",
                        String.valueOf(appSettings.isNightMode()));
                EventBus.getDefault().post(new ToggleHolder(appSettings.isNightMode()));
                applyTheme(appSettings.isNightMode());

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Switch", appSettings.isNightMode() ? "NightModeON" : "NightModeOFF");
                MobclickAgent.onEvent(getActivity(), "MoreTabNightModeClick", hashMap);
                break;
            }
            default:
                break;
        }
        // Menu rows carry their MoreItem as the tag, which updateNightModeBadge also relies on. A
        // key not listed below does nothing.
        if (v.getTag() instanceof MoreItem) {
            MoreItem item = (MoreItem) v.getTag();
            String f = item.getKey();
            Intent intent;
            if ("feedback".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabFeedbackClick");
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
            } else if ("settings".equals(f)) {
                /* 设置中心 */
                MobclickAgent.onEvent(getActivity(), "MoreTabSettingsClick");
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            } else if ("classicnote".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabClassicClick");
                intent = new Intent(getActivity(), ClassicActivity.class);
                startActivity(intent);
            } else if ("myfavorites".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabMyFavoritesClick");
                // No stored user: a toast is shown and login or account management opens for
                // result with request code 1. onActivityResult turns RESULT_OK into
                // MyFavoritesActivity.
                User user = UserSession.loadUser(accountStore);
                if (user == null) {
                    UiHelper.showFormattedToast(getActivity(), R.string.message_loading_isneed_login, 1);
                    List<UserStoreBo> allUsers = UserStorage.loadAllUsers(getActivity());
                    if ((allUsers != null) && (allUsers.size() > 0)) {
                        intent = new Intent(getActivity(), AccountManagementActivity.class);
                        // The fragment's own startActivityForResult is used, so the result comes
                        // back to this fragment's onActivityResult.
                        startActivityForResult(intent, 1);
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    intent = new Intent(getActivity(), MyFavoritesActivity.class);
                    startActivity(intent);
                }
            } else if ("tyshequ_app".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabRalvonexSheQuClick");
                // Opens the separate cn.ralvonex.light app when it is installed; otherwise shows
                // RalvonexAppActivity.
                if (PackageUtils.isPackageInstalled(getActivity(), "cn.ralvonex.light")) {
                    PackageUtils.startComponent(getActivity(), "cn.ralvonex.light", "cn.ralvonex.light.SplashActivity");
                } else {
                    intent = new Intent(getActivity(), RalvonexAppActivity.class);
                    startActivity(intent);
                }
            } else if ("tianyahotnote".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabRalvonexHotNoteClick");
                intent = new Intent(getActivity(), RalvonexHotNoteActivity.class);
                startActivity(intent);
            } else if ("mydownload".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabDownloadClick");
                intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("isshowdownloadtab", true);
                startActivity(intent);
            } else if ("tyreading".equals(f)) {
                intent = new Intent(getActivity(), RalvonexReadingActivity.class);
                startActivity(intent);
            } else if ("myhistory".equals(f)) {
                MobclickAgent.onEvent(getActivity(), "MoreTabHistoryClick");
                intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("isshowdownloadtab", false);
                startActivity(intent);
            } else if ("nightmode".equals(f)) {
                // Same steps as the footer night-mode button in the switch above.
                appSettings.setNightMode(!appSettings.isNightMode());
                SettingsManager.saveSetting(getActivity(), "nightmode",
                        String.valueOf(appSettings.isNightMode()));
                EventBus.getDefault().post(new ToggleHolder(appSettings.isNightMode()));
                applyTheme(appSettings.isNightMode());

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Switch", appSettings.isNightMode() ? "NightModeON" : "NightModeOFF");
                MobclickAgent.onEvent(getActivity(), "MoreTabNightModeClick", hashMap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Request code 1 is used only by the "myfavorites" branch. Cancelled or other results do
        // nothing.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
            startActivity(new Intent(getActivity(), MyFavoritesActivity.class));
        }
    }

    /**
     * Scans the groups in the map's iteration order and returns the first item whose key equals
     * the argument, or null if none does. The labelled break ends both loops on the first hit.
     */
    private MoreItem findMoreItem(String key) {
        MoreItem toReturn = null;
        outerLoop:
        for (List<MoreItem> items : moreItems.values()) {
            if (items.size() > 0) {
                for (MoreItem item : items) {
                    if (item.getKey().equals(key)) {
                        toReturn = item;
                        break outerLoop;
                    }
                }
            }
        }
        return toReturn;
    }

    /**
     * Clears the container first, so calling this again does not duplicate rows. Each non-empty
     * group becomes one MoreItemsView with this fragment as click listener; for example, groups of
     * sizes 3, 0 and 2 give two views, in map order.
     */
    private void populateMenu(final Map<String, List<MoreItem>> menu) {
        menuContainer.removeAllViews();
        for (List<MoreItem> items : menu.values()) {
            if (items.size() > 0) {
                MoreItemsView itemsView = new MoreItemsView(getActivity(), items, this);
                // White is the starting colour; the theming code later calls applyTheme on each of
                // these views.
                itemsView.setBackgroundColor(Color.WHITE);
                menuContainer.addView(itemsView);
            }
        }
    }

    /**
     * Holds 2 and 30, the same numbers AvatarLoadListener passes to requestAvatar.
     */
    private final int sampleSize = 2;

    private final int targetSize = 30;

    /**
     * A new listener is created for each call, holding this fragment and the view, with the login
     * id stored as its size value.
     */
    private void loadAvatar(ImageView avatarView, int userId) {
        AvatarLoadListener imageLoadListener = new AvatarLoadListener(this, avatarView, userId);
        AvatarLoader2.displayAvatar(getActivity(), avatarView, userId, imageLoadListener, false);
    }

    /**
     * Substitutes the default_find_logo drawable when no bitmap is stored, so the blur always has
     * a source. Each call then starts a new ProgressTask.
     */
    void requestAvatar(int sampleSize, int targetSize) {
        if (avatarBitmap == null) {
            Resources resources = getResources();
            avatarBitmap = BitmapFactory.decodeResource(resources, R.drawable.default_find_logo);
        }
        // Code 100 is the value that loadData and onLoadProgress both test for.
        ValueHolder holder = new ValueHolder(100);
        ProgressTask adTask = new ProgressTask(getActivity(), accountStore, this, holder, null);
        adTask.execute();
    }

    /**
     * Does nothing unless moreItems holds an item keyed "nightmode" whose row is in menuContainer.
     * findViewWithTag matches the row's tag with equals.
     */
    private void updateNightModeBadge() {
        if (moreItems == null) {
            return;
        }
        MoreItem nightmode = findMoreItem("nightmode");
        MoreItemView view = (MoreItemView) menuContainer.findViewWithTag(nightmode);
        if (view == null) {
            return;
        }
        view.findViewById(R.id.more_item_badge).setVisibility(View.GONE);
        view.findViewById(R.id.mark_nightmode).setVisibility(View.VISIBLE);
    }

    /**
     * Public entry point for callers outside this class; it only refreshes the header.
     */
    public void refresh() {
        refreshHeader();
    }

    /**
     * Redraws the header and footer for the current login state and mode. Unlike applyTheme, it
     * does not theme the menu rows.
     */
    private void refreshHeader() {
        if (UserSession.isLoggedIn(accountStore)) { /* 已登录状态 */
            User me = UserSession.loadUser(accountStore);
            // The default avatar is set first so an image from a previous user does not stay
            // visible while the new one loads.
            avatarView.setImageResource(R.drawable.icon_my_default);
            if (me != null) {
                loadAvatar(avatarView, me.getLoginId());
                nameView.setText(me.getUserName());
            }

        } else { /* 未登录 */
            if ((appSettings != null) && appSettings.isNightMode()) {
                avatarView.setImageResource(R.drawable.icon_my_night_default);
                headerBackground.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.header_background_night));
            } else {
                avatarView.setImageResource(R.drawable.icon_my_default);
                headerBackground.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.header_background));
            }
            // This branch sets no name colour; the block below sets it for both states.
            nameView.setText(getString(R.string.not_logged_in));
        }
        if ((appSettings != null) && appSettings.isNightMode()) {
            footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.black_bg));
            historyIcon.setImageResource(R.drawable.icon_history_night);
            downloadIcon.setImageResource(R.drawable.icon_download_night);
            nameView.setTextColor(getActivity().getResources().getColor(R.color.white));
            nightModeIcon.setImageResource(R.drawable.icon_light_switch);
        } else {
            footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.header_bottom));
            historyIcon.setImageResource(R.drawable.icon_history);
            downloadIcon.setImageResource(R.drawable.icon_download);
            nameView.setTextColor(getActivity().getResources().getColor(R.color.black));
            nightModeIcon.setImageResource(R.drawable.icon_night_switch);
        }
    }

    @Override
    public void onEventMainThread(UserHolder userHolder) {
        refresh();
    }
}
