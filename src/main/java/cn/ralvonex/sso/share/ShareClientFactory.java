/*
 * Lazily created singleton that maps an integer type to a new ShareHandler.
 */
package cn.ralvonex.sso.share;

import android.app.Activity;
import android.content.Context;

/**
 * Factory of ShareHandler.
 */
public class ShareClientFactory {

    private static ShareClientFactory instance;
    private static Object lock = new Object();

    public static ShareClientFactory getInstance() {
        // Creation happens under the lock, so concurrent first calls get one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new ShareClientFactory();
            }
        }
        return instance;
    }

    private ShareClientFactory() {

    }

    /**
     * Types 0 to 5 each give a fresh handler; 4 and 5 need an Activity, so an application Context
     * with type 4 returns null, as does any type outside 0 to 5.
     */
    public ShareHandler createHandler(Context app, int handlerType) {
        switch (handlerType) {
            case 0:
                return new WeChatShare(app);
            case 1:
                return new TencentWeiboShare(app);
            case 2:
                return new RenrenShareHandler(app);
            case 3:
                return new SinaWeiboShareHandler(app);
            case 4:
                if (app instanceof Activity) {
                    return new QQShareHandler((Activity) app);
                }
                break;
            case 5:
                if (app instanceof Activity) {
                    return new QZoneShareHandler((Activity) app);
                }
                break;
            default:
        }
        return null;
    }
}
