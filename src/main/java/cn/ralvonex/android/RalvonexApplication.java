/*
 * Sets up app-wide services in two stages. onCreate stores the application context in the static
 * appContext, loads the user configuration, reads the Umeng app key from the manifest meta-data
 * and initializes the Alimama SDK. initSdk, called from SplashActivity.onCreate, starts Umeng
 * analytics with that key and the device channel. On its first call only, it also initializes the
 * core modules, a crash handler and JPush. initSdk relies on onCreate having already filled
 * appContext and umengAppKey.
 */
package cn.ralvonex.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;
import cn.ralvonex.config.DeviceInfo;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.data.ModuleVisitStore;
import cn.ralvonex.android.data.TagVisitHistory;
import cn.ralvonex.download.DownloadStarter;
import cn.ralvonex.facade.crash.CrashHandler;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;

import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.umeng.analytics.MobclickAgent;

public class RalvonexApplication extends Application {
    /**
     * Set to true at the end of the first initSdk call, so later calls skip the one-time block.
     */
    private static volatile boolean initialized = false;
    private static String channel = null;
    private static String umengAppKey = null;
    /**
     * Filled in onCreate and read by the static methods here and by other classes such as
     * SplashAdClickTask and SplashHandler.
     */
    public static volatile Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        UserConfigurationUtils.loadUserConfig(appContext, RalvonexUserConfigurationImpl.class);
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // The key read here is only handed to Umeng later, in initSdk; if the package lookup
            // fails it stays null.
            umengAppKey = ai.metaData.getString("UMENG_APPKEY");
            Logger.i("RalvonexApplication", " app key : " + umengAppKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MMUSDK mMMUSDK = MMUSDKFactory.getMMUSDK();
        mMMUSDK.init(this);
        // Registers SplashActivity with the Alimama SDK factory; that screen later attaches the
        // welcome ad.
        MMUSDKFactory.registerAcvitity(SplashActivity.class);

    }

    public static void initSdk() {
        channel = DeviceInfo.getChannel(appContext);
        Logger.d("channel", "devnote...  getChannel  is " + channel);
        MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Analytics start runs on every initSdk call, outside the initialized check; only the
        // block below is one-time.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(appContext, umengAppKey, channel, MobclickAgent.EScenarioType.E_UM_NORMAL));
        if (!initialized) {
            initCoreModules();
            new CrashHandler(appContext, false);

            // Once the CrashHandler above has been created, Umeng's own capture of uncaught
            // exceptions is switched off.
            disableUmengReporting();
            // 极光推送
            JPushInterface.setDebugMode(false); // 关闭调试日志
            JPushInterface.init(appContext);

            initialized = true;
        }
    }

    protected static void initCoreModules() {
        ImageLoaderHelper.init(appContext);
        SettingsManager.loadSettings(appContext, DisplaySettings.class);
        TagVisitHistory.deleteExpiredTags(appContext);
        ModuleVisitStore.deleteOldVisits(appContext);
        // Restarts the stored downloads, then runs offline preloading on its own thread so the
        // caller does not wait for it.
        DownloadStarter.startAllDownloads(appContext);
        new Thread(new OfflinePreloadTask()).start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // 以下为友盟统计相关函数
    public static void disableUmengReporting() {
        MobclickAgent.setCatchUncaughtExceptions(false);
    }


}
