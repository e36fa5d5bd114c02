/*
 * Push helpers: switch the push SDK on or off to match a flag, pick a handler for an incoming
 * message by its numeric type, and read whether push is enabled from loaded settings.
 */
package cn.ralvonex.android.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.receiver.push.BasePushHandler;
import cn.ralvonex.android.receiver.push.ForumPushHandler;
import cn.ralvonex.android.receiver.push.PushHandler;
import cn.ralvonex.android.receiver.push.UrlPushHandler;
import cn.ralvonex.config.SettingsManager;

public class PushUtils {

    public static void updatePushState(Context ctx, SplashSettings splashSettings, boolean isPushEnabled) {
        // When enabled, a stopped service is resumed and otherwise init is called. When disabled,
        // stopPush runs only if push is not already stopped, so repeated calls change nothing.
        if (isPushEnabled) {
        	if (JPushInterface.isPushStopped(ctx)) {
        		JPushInterface.resumePush(ctx);
        	} else {
				JPushInterface.init(ctx);
			}
        } else {
            if (!JPushInterface.isPushStopped(ctx)) {
            	JPushInterface.stopPush(ctx);
            }
        }
    }

    public static PushHandler createPushReceiver(int pushMsgType) {
        // Type 2 gets the URL handler, types 4 and 7 share the forum handler, and any other value
        // falls back to the base handler.
        switch (pushMsgType) {
            case 2:
                return new UrlPushHandler();
            case 4:
            case 7:
                return new ForumPushHandler();
            default:
                return new BasePushHandler();
        }
    }

    public static boolean isPushEnabled(Context context) {
    	AdSwitches adPreferences = (AdSwitches) SettingsManager.loadSettings(context, DisplaySettings.class);
        return adPreferences.isReady();
    }

}
