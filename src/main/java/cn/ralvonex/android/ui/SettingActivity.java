/*
 * Settings screen: builds grouped menu rows from `MenuLoader`, a grid of switch items, and handles
 * cache measuring and clearing, update checks and APK download tracking. Background work runs
 * through `ProgressTask` with this as listener, and a `ValueHolder` code selects the job. Code 1
 * measures the cache. Code 2 clears it and then measures again. Either way the size comes back
 * through `onLoadProgress` into the grid items. Update checks go through `SplashPlanLoader` to
 * `onSplashPlan`, then `AutoUpdateDialog` to `onDownloadResult`, which registers a
 * download-complete receiver. `splashSettings.getMode()` is compared with `currentVersionCode` to
 * decide whether a newer version was recorded. `downloadedApkPath` and `splashSettings.isActive()`
 * decide whether a downloaded APK is offered for install.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.CacheClearListener;
import cn.ralvonex.android.adapter.SettingsAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.config.ConfigProvider;
import cn.ralvonex.android.config.FeatureSwitch;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.bo.SettingSwitchItem;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.MenuLoader;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.BadgeView;
import cn.ralvonex.android.view.MoreItemsView;
import cn.ralvonex.android.view.MoreItemView;
import cn.ralvonex.android.view.OtherGridView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.AutoUpdateDialog;
import cn.ralvonex.android.widget.DownloadCallback;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.SplashListener;
import cn.ralvonex.facade.SplashPlanLoader;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.config.SettingsSource;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.AppInfo;
import cn.ralvonex.util.CacheCleaner;
import cn.ralvonex.util.PictureFileManager;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 设置
 * 
 */
public class SettingActivity extends ActivityBase implements
        View.OnClickListener, CacheClearListener, ItemClickListener,
        DownloadCallback, ProgressLoadListener, SplashListener {
    private UpbarView upbarView;
    private OtherGridView gridView;
    private BaseAdapter gridAdapter;
    private LinearLayout itemContainer;
    /**
     * Serves both to build the row views and as the lookup source for `findMoreItem`;
     * `findViewWithTag` and `onClick` depend on each row view carrying its `MoreItem` as tag.
     */
    private Map<String, List<MoreItem>> moreItemGroups;
    private List<Entity> entities; // gridview 条目所依赖的列表数据
    /**
     * Compared with `splashSettings.getMode()`: a larger mode means a newer version is recorded
     * and a downloaded APK may be waiting.
     */
    private int currentVersionCode; // 记录当前版本号
    /**
     * Parsed from the download callback's data when `DownloadManager` starts the update download.
     */
    long downloadId; // 记录当前下载任务的downloadID
    private LinearLayout rootContainer; // 记录该页面的根部,用以主题的切换

    private IntentFilter downloadFilter;
    private BroadcastReceiver downloadReceiver;
    /**
     * Bytes of the cache database that are not counted as cache: a 100,000-byte file reports
     * 100,000 - 32,768 = 67,232.
     */
    private final int cacheExtraReserve = 32 * 1024;
    /**
     * Stays true until the first measurement, so `onCacheCleared` shows a toast instead of the
     * dialog before any size is known.
     */
    private boolean cacheEmpty = true; // 缓存是否为空
    private String cacheSizeText = null; // 缓存大小文本描述
    private SplashSettings splashSettings = null; // 启动页设置
    SplashPlan splashPlan = null;
    /**
     * Filled by `queryDownloadedApk` from the download's local URI; it is later parsed as a URI to
     * launch the installer.
     */
    String downloadedApkPath = null;
    private BadgeView updateBadgeView = null; // 版本更新的显示图标
    private FeatureSwitch featureSwitch = null; // 功能开关
    /**
     * Set once a `DownloadManager` download begins and not reset here; it stops `onSplashPlan`
     * from opening another update dialog.
     */
    private boolean downloadStarted = false; // 是否已经开始下载线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.setting_activity);
        // Must run before `refreshVersionTexts`, which looks up rows inside `itemContainer`.
        initViews(savedInstanceState); // 初始化界面
        refreshVersionTexts(); // 修改版本号
        splashSettings = new ConfigPreferences(this); // 初始化启动页设置
        currentVersionCode = PackageUtils.getVersionCode(this,
                this.getPackageName()); // 获取当前版本号
        // Only on a fresh start, so recreating the activity does not repeat the automatic check.
        if (savedInstanceState == null) {
            featureSwitch = ConfigProvider.getInstance(this);
            // 如果开关开启且已经登陆，如果小于当前版本号
            if (featureSwitch.isEnabled()
                    && SettingsManager.getSettings(this).isAutoVersionCheck()
                    && splashSettings.getMode() <= currentVersionCode) {
                // Only checks automatically when the feature switch and auto-check setting are on
                // and no newer version is already recorded.
                SplashPlanLoader loader = new SplashPlanLoader(this,
                        new SplashPlanCallback(this));
                new ProgressTask(this, splashSettings, loader).execute();
            }
        }
        this.updateTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A newer version was recorded earlier, so look for its downloaded APK and show the badge
        // if it can be installed.
        if (splashSettings.getMode() > currentVersionCode) {
            queryDownloadedApk();
        }
        // Code 1 measures the cache on every resume, so the size in the grid follows changes made
        // elsewhere.
        new ProgressTask(this, this, new ValueHolder(1)).execute(); // 获取cache数量
    }

    /**
     * 查询已下载的安装包路径,安装包可用时显示更新标记
     */
    private boolean queryDownloadedApk() {

        // `DownloadManager` exists from API level 9, hence the check.
        if (Build.VERSION.SDK_INT > 8) {
            // The download id is the value stored through `getStoredTime`.
            long downloadId = splashSettings.getStoredTime();
            Cursor cursor = null;
            try {
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                cursor = downloadManager.query(new DownloadManager.Query()
                        .setFilterById(downloadId));
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int fileUriIdx = cursor
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        // `COLUMN_LOCAL_URI` holds a URI string, not a plain path; any exception
                        // leaves the previous `downloadedApkPath` in place.
                        downloadedApkPath = cursor.getString(fileUriIdx);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Returns true only when the APK check passes and the settings are active, and only
            // then is the badge shown.
            if (PackageUtils
                    .installApk(downloadedApkPath, SettingActivity.this)
                    && splashSettings.isActive()) {
                this.showUpdateBadge(R.string.vs_update_title);
                return true;
            }
        }
        return false;
    }

    void showUpdateBadge(int stringResId) {
        MoreItem moreItem = findMoreItem("checkupdate");
        MoreItemView moreItemView = (MoreItemView) itemContainer.findViewWithTag(moreItem);
        TextView textView = (TextView) moreItemView
                .findViewById(R.id.more_item_desc);
        // The description text is hidden and the badge is anchored to it; the badge is created
        // once and later calls only change its text.
        textView.setVisibility(View.GONE);
        if (updateBadgeView == null) {
            updateBadgeView = new BadgeView(this, textView, 0);
        }
        updateBadgeView.setText(stringResId);

        updateBadgeView.show();
    }

    @Override
    protected void applyTheme(boolean isNight) {
        upbarView.applyTheme();
        View settingLine = findViewById(R.id.setting_line);
        if (settingLine != null) {
            settingLine.setBackgroundColor(getResources().getColor(
                    ThemeResources.getDarkBlueColorRes(isNight)));
        }

        findViewById(R.id.setting_more_title).setBackgroundResource(
                ThemeResources.getDividerLineColorRes(isNight));
        findViewById(R.id.content_frame).setBackgroundColor(
                ThemeResources.getLightBackgroundColor(this, isNight));
        rootContainer.setBackgroundColor(ThemeResources.getLightBackgroundColor(
                this, isNight));
        findViewById(R.id.setting_logout).setBackgroundColor(
                ThemeResources.getRalvonexBlueColor(this));

        // Only `MoreItemsView` children are recolored; other children keep their colors.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View v = itemContainer.getChildAt(i);
            if (v instanceof MoreItemsView) {
                ((MoreItemsView) v).applyTheme();
            }
        }

        if (gridAdapter != null) {
            // The grid cells are rebound after a theme change.
            gridAdapter.notifyDataSetChanged();
        }
    }

    protected void initViews(final Bundle savedInstanceState) {
        moreItemGroups = MenuLoader.loadGroupedMoreItems(this);
        rootContainer = (LinearLayout) findViewById(R.id.mainFrame);

        upbarView = (UpbarView) findViewById(R.id.upbar_view);
        upbarView.setUpbarCallbackListener(this);

        // Needed before `addMoreItemViews`, which fills this container.
        itemContainer = (LinearLayout) findViewById(R.id.setting_more);

        if (moreItemGroups != null) {
            addMoreItemViews(moreItemGroups);
        }
        // 设置网格布局
        entities = MenuLoader.loadSettingSwitchItems(this);
        gridView = (OtherGridView) findViewById(R.id.setting_grid_view);
        gridAdapter = new SettingsAdapter(this, entities, this);
        gridView.setAdapter(gridAdapter);
    }

    private void addMoreItemViews(Map<String, List<MoreItem>> groupedItems) {
        // Clearing first lets this run again without duplicating rows; empty groups get no view,
        // and groups appear in the map's iteration order.
        itemContainer.removeAllViews();
        for (List<MoreItem> moreItems : groupedItems.values()) {
            if (moreItems.size() > 0) {
                MoreItemsView moreView = new MoreItemsView(this, moreItems, this);
                // 把 moreview 的背景改为白色背景
                moreView.setBackgroundColor(Color.WHITE);
                itemContainer.addView(moreView);
            }
        }
    }

    /**
     * 刷新版本号
     */
    private void refreshVersionTexts() {
        // Both rows are found by key, then by tag, and their description text is replaced; the
        // update row shows the current version name.
        MoreItem appMoreItem = findMoreItem("tianyaapp");
        MoreItemView appItemView = (MoreItemView) itemContainer
                .findViewWithTag(appMoreItem);
        TextView appDescView = (TextView) appItemView
                .findViewById(R.id.more_item_desc);
        appDescView.setText(R.string.more_item_desc_tianyaapp);

        MoreItem moreItem = findMoreItem("checkupdate");
        MoreItemView moreItemView = (MoreItemView) itemContainer
                .findViewWithTag(moreItem);
        TextView descView = (TextView) moreItemView
                .findViewById(R.id.more_item_desc);
        descView.setText(getString(R.string.more_item_desc_check_update,
                AppInfo.getInstance(this).getVersionName()));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MoreItem) {
            MoreItem moreItem = (MoreItem) v.getTag();
            String itemKey = moreItem.getKey();
            if ("feedback".equals(itemKey)) { // 意见反馈
                Intent settingIntent = new Intent(SettingActivity.this,
                        FeedBackActivity.class); // 意见反馈
                startActivity(settingIntent);
            } else if ("bigthing".equals(itemKey)) {
                Intent tevent = new Intent(this, RalvonexEventActivity.class);
                startActivity(tevent);
            } else if ("aboutus".equals(itemKey)) { // 关于我们
                MobclickAgent.onEvent(this, "SettingsAboutUsView");
                Intent setting = new Intent(SettingActivity.this,
                        AboutUsActivity.class);
                startActivity(setting);
            } else if ("checkupdate".equals(itemKey)) {// 版本更新

                MobclickAgent.onEvent(this, "SettingsCheckUpdateButton");// 友盟添加点击检查更新统计

                // 若记录的版本号大于当前版本号,查询已下载的安装包
                if (splashSettings.getMode() > currentVersionCode) {
                    queryDownloadedApk();
                }
                // An installable downloaded APK is opened in the system installer by URI and
                // package-archive MIME type. Otherwise a plan already held that asks for an update
                // is reused. Otherwise a fresh plan is fetched with this as listener, so the
                // answer arrives in `onSplashPlan`.
                if (PackageUtils
                        .installApk(downloadedApkPath, SettingActivity.this)
                        && splashSettings.isActive()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(downloadedApkPath);
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    startActivity(intent);

                } else if (splashPlan != null && splashPlan.isUpdateSoft()) {
                    onSplashPlan(splashPlan);
                } else {
                    ConfigPreferences pre = new ConfigPreferences(this);
                    SplashPlanLoader loader = new SplashPlanLoader(this, this);
                    new ProgressTask(this, pre, loader).execute();
                }

            } else if ("tianyaapp".equals(itemKey)) { // 获取天涯应用列表
                MobclickAgent.onEvent(this, "SettingsRalvonexAppView");
                Intent tyAppIntent = new Intent(this, RalvonexAppActivity.class);
                startActivity(tyAppIntent);
            }
        }
    }

    /**
     * 显示缓存清理
     */
    private void showCacheClearDialog() {
        // 把自定义的对话框样式添加上
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // `show()` runs before `setContentView`, so the custom layout replaces the alert's default
        // window content.
        dialog.show();
        Window dialogWin = dialog.getWindow();
        dialogWin.setContentView(R.layout.setting_cache_clear_dialog);
        // 根据themeMode修改colour
        // 设置背景
        dialogWin.findViewById(R.id.mainFrame).setBackgroundColor(
                ThemeResources.getLightBackgroundColor(this)); // 背景色
        dialogWin.findViewById(R.id.dialog_header).setBackgroundResource(
                ThemeResources.getBarBackgroundColorRes(this)); // 背景色
        dialogWin.findViewById(R.id.dialog_buttons).setBackgroundResource(
                ThemeResources.getListDividerRes(this)); // 背景色
        dialogWin.findViewById(R.id.dialog_message).setBackgroundResource(
                ThemeResources.getListDividerRes(this)); // 背景色

        int textColor = getResources().getColor(
                ThemeResources.getBaseTextColorRes(this)); // 字体颜色
        ((TextView) dialogWin.findViewById(R.id.dialog_title))
                .setTextColor(textColor);
        TextView confirmTexView = ((TextView) dialogWin
                .findViewById(R.id.btn_confirm));// 确认

        confirmTexView.setBackgroundResource(ThemeResources
                .getListItemBackgroundRes(this));
        // Both button listeners receive the dialog so they can act on it.
        confirmTexView.setOnClickListener(new SettingConfirmClickListener(this,
                dialog));
        TextView cancelTextView = ((TextView) dialogWin
                .findViewById(R.id.btn_cancel)); // 取消
        cancelTextView.setBackgroundResource(ThemeResources
                .getListItemBackgroundRes(this));
        cancelTextView
                .setOnClickListener(new SettingDialogDismissListener(this, dialog));

    }

    /**
     * 根据 key 查找 MoreItem
     */
    private MoreItem findMoreItem(String key) {
        // A linear scan over every group that returns the first item with a matching key, or null
        // when no group has it.
        for (List<MoreItem> list : moreItemGroups.values()) {
            if (list.size() > 0) {
                for (MoreItem item : list) {
                    if (item.getKey().equals(key)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private void updateCacheSize(long cacheSize) {
        // 置标志
        if (cacheSize == 0) {
            this.cacheEmpty = true;
        } else {
            this.cacheEmpty = false;
        }

        // 修改数据
        cacheSizeText = formatSize((double) cacheSize);
        // Every entry must be a `SettingSwitchItem` or the cast fails; only the `cache_clear` item
        // gets the new text.
        for (Entity entity : entities) {
            SettingSwitchItem settingItem = (SettingSwitchItem) entity;
            if (settingItem.getKey().equals("cache_clear")) {
                ((SettingSwitchItem) entity).setSize(cacheSizeText);
            }
        }
        // 刷新视图
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 有悬浮窗弹出时,退出activity,隐藏悬浮窗
        if (gridAdapter != null && gridAdapter instanceof SettingsAdapter) {
            SettingsAdapter settingsAdapter = (SettingsAdapter) gridAdapter;
            // A countdown popup still showing is dismissed so it does not outlive the activity.
            if (settingsAdapter.getCountdownPopup() != null) {
                settingsAdapter.getCountdownPopup().dismissPopup();
            }
        }
        // 如果开启过 更新下载是需要注销 broadcastreceiver
        if (downloadReceiver != null) {
            // The receiver is only created in `initDownloadReceiver` and registered right after,
            // so non-null means it was registered.
            unregisterReceiver(downloadReceiver);
        }

    }

    /**
     * 计算缓存大小
     */
    private long computeCacheSize() {
        // The total is the image cache directory (filtered by `NoMediaFilenameFilter`), plus the
        // cache database beyond its reserve, plus picture-file caches.
        String imgUrlPath = StorageUtils.getCacheDirectory(this).getAbsolutePath();
        long totalSize = CacheCleaner.getDirectorySize(this, imgUrlPath,
                new NoMediaFilenameFilter(this));
        long extraSize = getDatabaseExtraSize();
        long pictureFileSize = PictureFileManager
                .getCacheSize(SettingActivity.this);
        return totalSize + extraSize + pictureFileSize;
    }

    /**
     * 获取Cache DB额外大小
     */
    private long getDatabaseExtraSize() {
        // Returns 0 when there is no path, no file, or the file is within the 32,768-byte reserve.
        long extraSize = 0;
        String filePath = getCacheDbPath();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                long fileSize = file.length();
                long extraReserve = cacheExtraReserve;
                if (fileSize > extraReserve) {
                    extraSize = fileSize - extraReserve;
                }
            }
        }

        return extraSize;
    }

    /**
     * 获取缓存文件路径
     */
    private String getCacheDbPath() {
        String dbFile = null;

        SettingsSource settingsCache = SettingsCache.getConfig(this);
        boolean useInternal = settingsCache.isInternalStorage();

        // Internal storage uses the app's database path for `cache.db`; otherwise the external
        // location is searched, which may yield null.
        if (useInternal) {
            File file = this.getDatabasePath("cache.db");
            if (file != null) {
                dbFile = file.getAbsolutePath();
            }
        } else {
            dbFile = findExternalCacheFile("cache.db");
        }

        return dbFile;
    }

    /**
     * 查找外部缓存文件
     * 
     * @param fileName 文件名
     * @return 文件路径
     */
    private String findExternalCacheFile(String fileName) {
        String externRel = null;
        SettingsSource settingsCache = SettingsCache.getConfig(this);
        String esName = settingsCache.getStorageDirName();
        String esPath = Environment.getExternalStorageDirectory() + "/"
                + esName;
        File esFile = new File(esPath);
        if (esFile.exists()) {
            esPath = esPath + "/";
            esPath = esPath + this.getString(R.string.config_cache_subfolder);
            File cacheDir = new File(esPath);
            if (cacheDir.exists()) {
                externRel = esPath + "/" + fileName;
            }
        }
        return externRel;
    }

    /**
     * 格式化缓存大小
     * 
     * @param cacheSize 缓存大小
     * @return 格式化输出文本
     */
    private String formatSize(double cacheSize) {
        // Chooses the unit by range: 1,536 bytes passes 1.5 to the KB string, and 3,145,728 bytes
        // passes 3.0 to the MB string.
        if (cacheSize < 1024) {
            return getString(R.string.text_cache_size_b, cacheSize);
        } else if (cacheSize >= 1024 && cacheSize < (1024 * 1024)) {
            return getString(R.string.text_cache_size_kb, cacheSize / 1024);
        } else {
            return getString(R.string.text_cache_size_mb, (cacheSize / (1024 * 1024)));
        }
    }

    /**
     * 清除所有缓存
     */
    private void clearAllCache() {
        File imgCacheFolder = StorageUtils.getCacheDirectory(this);
        // Clears the image cache through `CacheCleaner` with `NoMediaDirFilter`, then removes what
        // is left in the folder, then the other caches and search history. This runs inside
        // `loadData` for code 2.
        CacheCleaner.clearDirectory(this,
                imgCacheFolder.getAbsolutePath(), new NoMediaDirFilter(this));

        deleteDirectoryContents(imgCacheFolder.getAbsolutePath());

        CacheManager2.clearAll(this);// 删除缓存
        PictureFileManager.clearAllCaches(this);

        // 清空搜索历史
        clearSearchHistory();
    }

    /**
     * 清空搜索历史
     */
    private void clearSearchHistory() {
        SharedPreferences historyPrefs = getSharedPreferences(
                "search_history", 0);
        historyPrefs.edit().clear().apply();
    }

    /**
     * 删除文件夹
     * 
     * @param path
     */
    public static void deletePath(String path) {
        try {
            // 不能直接删除文件, 要先删除文件夹里的里面的文件
            deleteDirectoryContents(path);
            // `File.delete` cannot remove a non-empty directory, so the contents are deleted
            // first.
            String filePath = path.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); // 删除空文件夹；
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定目录下所有的文件和文件夹
     * 
     * @param path
     * @return
     */
    public static boolean deleteDirectoryContents(String path) {
        // Returns false for a missing path or a non-directory. Otherwise it returns true only if
        // at least one subdirectory was found; plain files alone leave it false.
        boolean flag = false;
        File dirFile = new File(path);

        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return flag;
        }
        flag = false;
        String[] child_files = dirFile.list();
        if (child_files != null) {
            for (int i = 0; i < child_files.length; i++) {
                // 删除文件夹之前,先删除文件夹下的文件
                File subFile = null;
                if (path.endsWith(File.separator)) {
                    subFile = new File(path + child_files[i]);

                } else {
                    subFile = new File(path + File.separator + child_files[i]);
                }

                if (subFile.isFile()) {
                    subFile.delete();
                }

                if (subFile.isDirectory()) {
                    // A subdirectory is emptied recursively, then `deletePath` empties it again
                    // and removes the directory itself.
                    deleteDirectoryContents(
                            path + "/" + child_files[i]);
                    deletePath(path + "/"
                            + child_files[i]);
                    flag = true;
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public Object loadData(LoadDataTask task, Object params) {
        // Runs off the UI thread. Code 1 measures; code 2 clears and then measures so the grid
        // shows the size after clearing. Any other code does nothing, and the size reaches the UI
        // only as progress.
        if (params instanceof ValueHolder) {
            ValueHolder holder = (ValueHolder) params;
            if (holder.getCode() == 1) {// 计算cache大小
                long cacheSize = computeCacheSize();
                task.reportProgress(cacheSize);
            }
            if (holder.getCode() == 2) {// 清除cache
                clearAllCache();
                long cacheSize = computeCacheSize();
                task.reportProgress(cacheSize);
            }
        }
        return null;
    }

    @Override
    public void onLoadCancelled(Object params) {

    }

    @Override
    public void onLoadComplete(Object params, Object result) {
        if (params instanceof ValueHolder) {
            ValueHolder holder = (ValueHolder) params;
            // Only a clear run ends with the success toast; measuring alone is silent.
            if (holder.getCode() == 2) {// 清除cache
                UiHelper.showToast(this, this.getString(R.string.label_clear_cache_successed));
            }
        }
    }

    @Override
    public void onLoadProgress(Object params, Object... progresses) {
        if (params instanceof ValueHolder) {
            ValueHolder holder = (ValueHolder) params;
            if (holder.getCode() == 1 || holder.getCode() == 2) {
                // This is the boxed size passed to `reportProgress` by `loadData`.
                long cacheSize = (Long) progresses[0];
                updateCacheSize(cacheSize);
            }
        }
    }

    @Override
    public void onDownloadResult(boolean result, AutoUpdateDialog.DownloadType downloadType,
            Object data) {
        if (result && downloadType == AutoUpdateDialog.DownloadType.DOWNLOAD_MANAGER) { // 使用download
            // manager成功
            downloadId = Long.parseLong(data.toString());
            downloadStarted = true;
            initDownloadReceiver(); // 初始化downloader，注册监听广播
            registerReceiver(downloadReceiver, downloadFilter);
        } else if (!result && splashSettings instanceof ConfigPreferences) {// 下载失败，重新记录下来
            // `splashSettings` is always a `ConfigPreferences` here, since onCreate assigns one; a
            // failed download re-enables the setting.
            splashSettings.setEnabled(true);
        }
    }

    private void initDownloadReceiver() {
        // Listens for `DownloadManager`'s completion broadcast; registration happens in
        // `onDownloadResult`.
        downloadFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new DownloadCompleteReceiver(this); // 自定义跳转界面
    }

    @Override
    public void onUpbarClick(View view, int position, String tag) {
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void onSplashPlan(SplashPlan splashPlan) {
        // 如果splashPlan 为空,就提示刷新成功
        if (splashPlan == null) {
            UiHelper.showToastResId(this, R.string.refresh_success);
            return;
        } else if (splashPlan.isUpdateSoft()) { // 如果需要软件更新
            if (splashPlan.getSoftVersion() != null) {
                try {
                    // A dialog opens only when no download has started and the network is up; it
                    // gets this as callback, so its result reaches `onDownloadResult`.
                    if (!downloadStarted) {
                        if (!UiHelper.isNetworkAvailable(SettingActivity.this)) {
                            UiHelper.showToastResId(SettingActivity.this,
                                    R.string.network_exception_message);
                        } else {
                            new AutoUpdateDialog(this, splashPlan
                                    .getSoftVersion(), this).show();// 显示升级信息
                        }
                    } else {
                        UiHelper.showToastResId(this,
                                R.string.now_download_notification);
                    }
                } catch (Throwable e) {
                    // Any error while deciding or showing the dialog is printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        } else {
            UiHelper.showToastResId(this, R.string.no_new_version);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(0,
                R.anim.cycle_exit_left_to_right); // 退出动画
    }

    @Override
    public void onCacheCleared() {
        // While the last measurement was zero there is nothing to clear, so only a toast is shown.
        if (cacheEmpty) { // 如果为空则提醒用户
            UiHelper.showToastResId(this, R.string.text_cache_cleared);
        } else { // 显示弹窗提醒
            showCacheClearDialog();
        }

    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }
}
