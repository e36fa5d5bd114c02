/*
 * Launch screen that either runs first-run or upgrade setup or just lays out the splash, then
 * shows a splash ad or moves on to MainActivity. onCreate starts the SDKs through
 * RalvonexApplication.initSdk and compares the stored version code with the installed one. It then
 * calls initAppState or showDefaultSplash, and afterwards checkAndLoadAd. That method either
 * queues message 2 (go to main) after 20 ms, or attaches the Alimama welcome ad and queues message
 * 1 (check ad) after 2800 ms; SplashHandler acts on both. The views, settings, handler and ad
 * flags are package-visible and shared with the helper classes in this package.
 */
package cn.ralvonex.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.config.DeviceInfo;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.android.advertisement.AdLoadedListener;
import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.bo.AdTyBo;
import cn.ralvonex.android.advertisement.bo.AdXmyyBo;
import cn.ralvonex.android.advertisement.bo.AdXmyyOneAdBo;
import cn.ralvonex.android.advertisement.bo.AdvertiseBaseBo;
import cn.ralvonex.android.advertisement.welcome.AlimamaSlotWelcomeAdapter;
import cn.ralvonex.android.advertisement.welcome.AlimamaWelcomeAdapter;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.ui.ActivityBase;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.util.ChannelLoader;
import cn.ralvonex.android.util.CmsSectionPrefs;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.dbalone.NavigationStore;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.AppInfo;
import cn.ralvonex.util.UiHelper;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Log tag, also used by SplashAdClickTask and SplashHandler.
     */
    static final String TAG = SplashActivity.class.getSimpleName();
    ImageView adImage;
    RelativeLayout adContainer;
    TextView skipButton;
    View adOverlay;

    /**
     * Request code for the ad web page opened by openAdUrl; onActivityResult finishes this screen
     * when that page returns.
     */
    private final int REQUEST_CODE_AD = 1234;

    /**
     * SplashHandler tests the literal values 1 and 2, so these codes must stay in step with it.
     */
    private final int MSG_CHECK_AD = 1;
    private final int MSG_GO_MAIN = 2;

    /**
     * When true, initAppState shows the guide pager instead of the splash layout, and
     * checkAndLoadAd skips ads and goes to main after 20 ms.
     */
    private boolean isGuideMode = false;

    /**
     * Counts onPageScrolled callbacks on the last guide page; SplashPageChangeListener uses and
     * resets it to detect a swipe past the end.
     */
    int pageScrollCount = 0;
    /**
     * Index of the guide page whose indicator dot is currently disabled.
     */
    int currentPage;
    SplashSettings settings;

    /**
     * Read by SplashHandler at the check-ad message: isAdDsp decides whether the cached ad is
     * shown, while isAdAlimama is only logged.
     */
    boolean isAdAlimama = false;
    boolean isAdDsp = false;
    /**
     * Ad loaded by showAdSplash; onClick passes it to handleAdAction when the ad image is tapped.
     */
    private AdvertiseBaseBo adBo;
    final Handler handler = new SplashHandler(this);
    private MMUSDK mmuSdk;

    /**
     * Handed to WelcomeProperties in initAdSdk to receive the welcome-ad callbacks.
     */
    MMUWelcomeListener welcomeListener = new WelcomeAdListener(this);

    /**
     * Set on both custom adapters in initAdSdk.
     */
    private AdLoadedListener adListener = new DispatchAdListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts analytics and, on the first call, the core modules, before this screen uses them.
        RalvonexApplication.initSdk();
        settings = new ConfigPreferences(this);

        int currentVersion = AppInfo.getInstance(this).getVersionCode();
        // getLevel returns the version code that initAppState stored with setLevel on an earlier
        // launch.
        int lastVersion = settings.getLevel();

        String channel = DeviceInfo.getChannel(this);

        // Full setup runs when isLoggedIn is true or the version code changed, for example stored
        // 54 and installed 62; otherwise only the splash layout is set. Both branches call
        // setContentView before checkAndLoadAd runs.
        if (settings.isLoggedIn() || currentVersion != lastVersion) {
            initAppState(currentVersion, lastVersion, channel);
        } else {
            showDefaultSplash(channel);
        }
        // Runs on both paths and schedules the next step through the handler.
        checkAndLoadAd();
    }

    /**
     * Builds one full-screen image page per entry of resids, wires the enter button and the page
     * listener, and marks the first indicator dot. The container needs at least resids.length
     * children; otherwise getChildAt returns null and setEnabled throws.
     */
    private void setupGuide(ViewPager viewPager, LinearLayout navigatePointContainer, String channel) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each image is sized to the display's pixel width and height so that one page fills the
        // screen.
        imageViewLayoutParams.width = dm.widthPixels;
        imageViewLayoutParams.height = dm.heightPixels;

        int[] resids = new int[3];
        if ("360".equals(channel)) {
        }
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < resids.length; i++) {
            View pageLayout = inflater.inflate(R.layout.list_item_image_layout, null);
            ImageView imageView = (ImageView) pageLayout.findViewById(R.id.image);
            imageView.setLayoutParams(imageViewLayoutParams);
            imageView.setImageResource(resids[i]);
            views.add(pageLayout);
        }
        Button enterButton = (Button) findViewById(R.id.btn_enter);
        enterButton.setOnClickListener(this);
        // The listener gets this array before it is filled, but it holds the same reference, so it
        // sees the entries set in the loop below.
        ImageView[] navigatePoints = new ImageView[resids.length]; // 设置指示点 数组

        viewPager.setAdapter(new WelcomePagerAdapter(this, views)); // 设置屏幕切换 数组
        viewPager.setOnPageChangeListener(new SplashPageChangeListener(this, enterButton, resids, navigatePoints));
        // 获取指示点 数组 数量
        for (int i = 0; i < resids.length; i++) {
            navigatePoints[i] = (ImageView) navigatePointContainer.getChildAt(i);
            navigatePoints[i].setEnabled(true);
        }
        currentPage = 0;
        // The current page's dot is disabled and all the others enabled; SplashPageChangeListener
        // swaps them as pages change.
        navigatePoints[currentPage].setEnabled(false);
    }

    /**
     * Fetches the image loader and loads DisplaySettings with the application context, as
     * RalvonexApplication.initCoreModules also does.
     */
    @Override
    protected void initPlugins() {
        ImageLoaderHelper.getImageLoader(getApplicationContext());
        SettingsManager.loadSettings(getApplicationContext(), DisplaySettings.class);
    }

    /**
     * Resets the stored section index to 0, the value MainTabClickListener later reads. Then it
     * starts MainActivity and finishes this screen, so Back does not return to it.
     */
    final void enterMainActivity() {
        CmsSectionPrefs.setSectionIndex(this, 0);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Starts MainActivity and then the ad page on top of it, and cancels any pending go-to-main
     * message so MainActivity is not launched again from the handler. The splash closes in
     * onActivityResult when the page returns. A null or empty URL does nothing.
     */
    void openAdUrl(String targetUrl) {
        if (targetUrl == null || targetUrl.isEmpty())
            return;

        startActivity(new Intent(this, MainActivity.class));
        ActivityLauncher.startWebViewForResult(this, targetUrl, WebViewActivity.WebViewEnum.WEB.getId(), REQUEST_CODE_AD);
        handler.removeMessages(MSG_GO_MAIN);

    }

    /**
     * Reads the install_shortcut flag written by createShortcut, defaulting to false.
     */
    private boolean isShortcutCreated() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean("install_shortcut", false);
    }

    /**
     * Broadcasts the launcher's install-shortcut intent with the app name and icon, aimed at this
     * splash activity. It then records install_shortcut as true so initAppState does not send it
     * again.
     */
    private void createShortcut() {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String name = getResources().getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this.getApplicationContext(),
                R.drawable.icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // Asks the launcher not to add a second shortcut with the same name.
        intent.putExtra("duplicate", false);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut launches this class, so it starts at the splash screen.
        launcherIntent.setComponent(new ComponentName(this.getPackageName(), this.getClass().getName()));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        this.sendBroadcast(intent);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("install_shortcut", true);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }

    /**
     * Handles the guide's enter button, the ad skip button and taps on the ad image.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enter) {
            enterMainActivity();
        } else if (v.getId() == R.id.skip_button) {
            //跳转主页
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 20);
            MobclickAgent.onEvent(SplashActivity.this, "AdSplashSkip", "skip_dsp");
        } else if (v.getId() == R.id.splash_ad_image) {
            Log.d(TAG, "Alimama===>>>advert... click the ivAd...");
            // Option 1 selects the click branch of handleAdAction, which reports the click and
            // opens the ad's target URL.
            handleAdAction(adBo, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the ad page finishes the splash, since MainActivity was already started
        // beneath it; other request codes are offered to the Alimama SDK's account service.
        Log.d(TAG, "Alimama ===>>>>> requestCode ==>> " + requestCode + "; resultCode == " + resultCode);
        if (requestCode == REQUEST_CODE_AD) {
            finish();
        } else {
            if (mmuSdk.accountServiceHandleResult(requestCode, resultCode, data, this)) {
                // the result was handled by the Alimama SDK
            } else {
                Log.d(TAG, "Alimama===>>>>> ali requestCode ==>> " + requestCode + "; resultCode == " + resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the ad cached by AdManager. If there is none, or its local image cannot be decoded, it
     * goes to main after 20 ms and deletes the bad file on a background thread. Otherwise it shows
     * the image, skip button and overlay, moves the go-to-main message to 2800 ms from now, and
     * reports the impression through handleAdAction with option 0.
     */
    final void showAdSplash() {
        adBo = AdManager.getCachedAd(this);
        if (adBo != null) {
            String picUrl = adBo.getLocalPicFileName();
            Log.d(TAG, "Alimama===>>.. adBo = " + adBo + "; picUrl = " + picUrl);
            // decodeFile returns null for a missing or undecodable file, which leads to the delete
            // branch below.
            Bitmap picBitmap = BitmapFactory.decodeFile(picUrl);

            if (picBitmap == null) {
                Log.e(TAG, "Alimama===>>> ===>>> Not picBitmap.. null,delete and return....");
                //启动线程删除
                new Thread(new DeleteAdImageTask(this, picUrl)).start();
                handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 20);
            } else {
                adImage.setOnClickListener(this);
                adImage.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setOnClickListener(this);
                adOverlay.setVisibility(View.VISIBLE);

                // Removing first leaves only one go-to-main message queued, so the ad stays up for
                // the full 2800 ms.
                handler.removeMessages(MSG_GO_MAIN);
                handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 2800);

                adImage.setImageDrawable(new BitmapDrawable(getResources(), picBitmap));
                handleAdAction(adBo, 0);
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 20);
        }
    }

    /**
     * Back is ignored, so the user cannot leave the splash before it hands over to MainActivity.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onDestroy() {
        // Drops both queued messages so the handler does not act on this activity after it is
        // destroyed.
        handler.removeMessages(MSG_CHECK_AD);
        handler.removeMessages(MSG_GO_MAIN);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        // Reports the fully qualified class name as this page's name.
        return this.getClass().getName();
    }

    /**
     * Migrates stored settings for the new version, records the version code, may create a
     * shortcut, clears several settings flags, sets the layout and reports an analytics event. The
     * migration steps add up: coming from version code 40 runs both the reset (43 or lower) and
     * the picture and font fix (54 or lower), coming from 50 runs only the second, and coming from
     * 60 runs neither.
     */
    private void initAppState(int currentVersion, int lastVersion, String channel) {
        // A null settings object skips migration entirely.
        AdSwitches readerSetting = (AdSwitches) SettingsManager.getSettings(this);
        if (readerSetting != null) {
            if (lastVersion <= 43) {
                readerSetting.resetToDefaults();
                SettingsManager.clearDataAsync(this);
            }
            if (lastVersion <= 54) {
                readerSetting.setViewPicture(ViewPictureModeEnum.AUTO);
                String[] noteFontSizeValues = getResources().getStringArray(R.array.articleFontSizes);
                // The second entry of articleFontSizes is the fallback, so the array needs at
                // least two entries.
                String defaultSizeText = noteFontSizeValues[1];
                // Keeps the stored size only if it equals one of the allowed sizes: with sizes
                // {14, 16, 18}, a stored 17 falls back to 16 while 18 stays 18. Every entry must
                // parse as an int.
                for (int i = 0; i < noteFontSizeValues.length; i++) {
                    if (readerSetting.getNoteFontSize() == Integer.parseInt(noteFontSizeValues[i])) {
                        defaultSizeText = noteFontSizeValues[i];
                    }
                }
                readerSetting.setNoteFontSize(Integer.parseInt(defaultSizeText));
                // Persists the chosen size as text under notefontsize, in the same form as the
                // array entry.
                SettingsManager.saveSetting(this, "notefontsize", defaultSizeText);
            }
        }
        // Runs before the new version code is stored; it only acts for version code 62.
        saveNavTop(currentVersion);
        settings.setLevel(currentVersion);
        // A shortcut is created only when all three hold: isLoggedIn is true, none has been
        // recorded, and the launcher has none with the app name.
        if (settings.isLoggedIn() && !isShortcutCreated() && !UiHelper.hasShortcut(this, getString(R.string.app_name))) {
            createShortcut();
        }

        settings.setAutoLogin(false);
        if (settings instanceof ConfigPreferences) {
            ((ConfigPreferences) settings).setPopWindowInMain(false);
            ((ConfigPreferences) settings).setEnabled(false);
        }

        // Guide mode shows the pager and leaves adImage, skipButton and adOverlay unset; the
        // splash branch does what showDefaultSplash does.
        if (isGuideMode) {
            setContentView(R.layout.activity_guide);
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            LinearLayout navigatePointContainer = (LinearLayout) findViewById(R.id.navigate_point_container);
            setupGuide(viewPager, navigatePointContainer, channel);
        } else {
            setContentView(R.layout.activity_splash);
            adContainer = (RelativeLayout) findViewById(R.id.splash_ad_root);
            adImage = (ImageView) findViewById(R.id.splash_ad_image);
            if ("hw".equals(channel)) {
                adImage.setImageResource(R.drawable.welcome_hw);
            } else {
                adImage.setImageResource(R.drawable.welcome_default);
            }
            skipButton = (TextView) findViewById(R.id.skip_button);
            adOverlay = findViewById(R.id.overlay);
        }
        // remove old apk files
        PackageUtils.removeOldApks(SettingsCache.getConfig(this).getDownloadDir(), "ralvonex-android.apk");

        // One-entry map sent as the attributes of the IsInstalledRalvonexLight event.
        HashMap<String, String> ralvonexAppStatusMap = new HashMap<String, String>();
        // Reports to analytics whether the "cn.ralvonex.light" package is installed; the two Chinese
        // strings are the values sent.
        if (PackageUtils.isPackageInstalled(this, "cn.ralvonex.light")) {
            ralvonexAppStatusMap.put("RalvonexAppStatus", "已安装天涯社区的用户");
        } else {
            ralvonexAppStatusMap.put("RalvonexAppStatus", "未安装天涯社区的用户");
        }
        MobclickAgent.onEvent(this, "IsInstalledRalvonexLight", ralvonexAppStatusMap);
    }

    /**
     * Sets the splash layout and picks the welcome image by channel: hw gets its own image and any
     * other channel the default. SplashHandler makes the same choice when no cached ad image
     * exists.
     */
    private void showDefaultSplash(String channel) {
        setContentView(R.layout.activity_splash);
        adContainer = (RelativeLayout) findViewById(R.id.splash_ad_root);
        adImage = (ImageView) findViewById(R.id.splash_ad_image);
        if ("hw".equals(channel)) {
            adImage.setImageResource(R.drawable.welcome_hw);
        } else {
            adImage.setImageResource(R.drawable.welcome_default);
        }
        skipButton = (TextView) findViewById(R.id.skip_button);
        adOverlay = findViewById(R.id.overlay);
    }

    /**
     * Without a network, or in guide mode, it goes to main after 20 ms. Otherwise it attaches the
     * Alimama welcome ad and queues the ad check for 2800 ms later; that check reads whatever the
     * ad listeners have set by then.
     */
    private void checkAndLoadAd() {
        Log.d(TAG, "Alimama===>>> start detect whether to loadAd.....");
        if (isGuideMode || !UiHelper.isNetworkAvailable((Context) this)) {
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 20);
        } else {
            // mmu
            initAdSdk();
            handler.sendEmptyMessageDelayed(MSG_CHECK_AD, 2800);
        }
    }

    /**
     * 初始化广告sdk
     */
    private void initAdSdk() {
        mmuSdk = MMUSDKFactory.getMMUSDK();
        mmuSdk.init(this.getApplication());

        // Welcome-ad settings built from this activity, a slot id, two long values and
        // welcomeListener, which receives the SDK's callbacks.
        WelcomeProperties alimamaWelcomeProperties = new WelcomeProperties(this, "YOUR_ALIMAMA_SLOT_ID", 1000L,
                3000L, welcomeListener);
        // 设置阿里妈妈平台区分
        alimamaWelcomeProperties.setAcct(MmuProperties.ACCT.DATA);

        // 导入自定义适配器
        AlimamaSlotWelcomeAdapter alimamaSlotWelcomeAdapter = new AlimamaSlotWelcomeAdapter(getApplicationContext());
        // Both custom adapters report to the same adListener, each under its own numeric key.
        alimamaSlotWelcomeAdapter.setListener(adListener);
        alimamaWelcomeProperties.addCustomAdapter(264, alimamaSlotWelcomeAdapter);

        AlimamaWelcomeAdapter alimamaWelcomeAdapter = new AlimamaWelcomeAdapter(getApplicationContext());
        alimamaWelcomeAdapter.setListener(adListener);
        alimamaWelcomeProperties.addCustomAdapter(265, alimamaWelcomeAdapter);

        // attach starts the welcome ad with everything configured above, so the adapters have to
        // be added before this call.
        mmuSdk.attach(alimamaWelcomeProperties);
    }

    /**
     * 加载阿里妈妈广告model
     */
    void loadAlimamaAd(MMUAdInfo m) {
        // A null ad info or an empty img_url does nothing; otherwise SplashAdImageTarget gets the
        // image URL together with the ad info.
        if (m != null) {
            String picUrl = m.getContentValue("img_url");
            Log.d(TAG, "tong_ji_ad_almm_req, picUrl = " + picUrl);
            if (!TextUtils.isEmpty(picUrl)) {
                //启动线程下载广告图片
                new SplashAdImageTarget(this, picUrl, m).execute();
            }
        }
    }

    /**
     * Option 0 reports an impression and option 1 a click, for AdXmyyBo and AdTyBo ads; any other
     * option or ad type does nothing. The network reports run on new threads, while the Umeng
     * event is sent on the calling thread.
     */
    private void handleAdAction(AdvertiseBaseBo adBo, int options) {

        switch (options) {
            case 0: {//展示
                if (adBo instanceof AdXmyyBo) {
                    AdXmyyBo xmyyObject = (AdXmyyBo) adBo;
                    String requestId = xmyyObject.getRequestId();
                    // aId holds the show URL here and the click URL in the click branch; in both
                    // cases it goes to the task with requestId.
                    String aId = xmyyObject.getShowUrl();
                    AdXmyyOneAdBo oneAdBo = xmyyObject.getXmyyOneAdBo();
                    if (oneAdBo != null) {
                        String[] showUrls = oneAdBo.getShowUrls();
                        String targetUrl = oneAdBo.getTargetUrl();
                        // The impression task starts only with at least one show URL, but the show
                        // event below is logged either way.
                        if (showUrls != null && showUrls.length > 0) {
                            new Thread(new XmyyShowTask(this, showUrls, requestId,
                                    aId, xmyyObject, targetUrl)).start();
                        }
                    }
                    MobclickAgent.onEvent(SplashActivity.this, "AdSplashShow", "show_Xmyy");
                } else if (adBo instanceof AdTyBo) {
                    AdTyBo tyObject = (AdTyBo) adBo;
                    String[] imp = tyObject.getImp();
                    String targetUrl = tyObject.getCurl();
                    // Only a null imp array skips the task; an empty array still starts it.
                    if (imp != null) {
                        new Thread(new TyShowTask(this, imp, tyObject, targetUrl)).start();
                    }

                    MobclickAgent.onEvent(SplashActivity.this, "AdSplashShow", "show_TaiYi");
                }
                break;
            }
            case 1: {//点击
                if (adBo instanceof AdXmyyBo) {
                    AdXmyyBo xmyyObject = (AdXmyyBo) adBo;
                    String requestId = xmyyObject.getRequestId();
                    String aId = xmyyObject.getClickUrl();
                    AdXmyyOneAdBo oneAdBo = xmyyObject.getXmyyOneAdBo();
                    if (oneAdBo != null) {
                        String[] clickUrls = oneAdBo.getClickUrls();
                        String targetUrl = oneAdBo.getTargetUrl();
                        if (clickUrls != null && clickUrls.length > 0) {
                            new Thread(new XmyyClickTask(this, clickUrls, requestId, aId, xmyyObject, targetUrl)).start();
                        }
                        // The page opens only when oneAdBo is present, after the click-report
                        // thread has started.
                        openAdUrl(targetUrl);
                    }
                    MobclickAgent.onEvent(SplashActivity.this, "AdSplashClick", "click_Xmyy");
                } else if (adBo instanceof AdTyBo) {
                    AdTyBo tyObject = (AdTyBo) adBo;
                    String targetUrl = tyObject.getCurl();
                    Log.d(TAG, "tong_ji_ad_ty_click, targetUrl = " + targetUrl);
                    //打开广告页面
                    openAdUrl(targetUrl);
                    // For this ad type the page is opened before the click is reported, the
                    // reverse of the AdXmyyBo branch.
                    new Thread(new SplashAdClickTask(this, tyObject, targetUrl)).start();
                    MobclickAgent.onEvent(SplashActivity.this, "AdSplashClick", "click_TaiYi");
                }
                break;
            }
        }
    }

    /**
     * 版本号为62时更新数据库中的nav_top
     */
    private void saveNavTop(int currentVersion) {
        // Only version code 62 rewrites nav_top with the channel list; the cast throws if the
        // returned object is not Serializable.
        if (currentVersion == 62) {
            NavigationStore.put(this, "nav_top", (Serializable) ChannelLoader.loadChannels(this));
        }
    }
}
