/*
 * Receives custom JPush messages, parses each message body as JSON and routes its custom_content
 * object to a PushHandler chosen by an integer type. A message without a custom_content object or
 * with a negative or missing type is dropped. A notification appears only if pushes are enabled in
 * the app, the handler's shouldNotify agrees and the payload has a non-empty title. The
 * ConfigPreferences passed to handlers as SplashSettings is created lazily on first use.
 */
package cn.ralvonex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.receiver.push.PushHandler;
import cn.ralvonex.android.util.PushUtils;
import cn.ralvonex.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReceiver extends BroadcastReceiver {
    private static final Object LOCK = new Object();
    private SplashSettings pushHandler;

    /**
     * Double-checked lazy creation: the second null check under LOCK stops two threads from both
     * building a ConfigPreferences.
     */
    public SplashSettings getPushHandler(Context context) {
        if (pushHandler != null) {
            return pushHandler;
        } else {
            synchronized (LOCK) {
                if (pushHandler != null) {
                    return pushHandler;
                } else {
                    pushHandler = new ConfigPreferences(context);
                    return pushHandler;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.info("JPushMessageReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String pid = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            try {
                // A body that is not valid JSON throws JSONException, which is only printed.
                JSONObject jsonData = new JSONObject(content);
                JSONObject data = null;
                if (!jsonData.isNull("custom_content")) {
                    data = jsonData.optJSONObject("custom_content");
                }

                if (data != null) {
                    // A missing or non-numeric type yields -1, which fails the type >= 0 check
                    // below.
                    int type = data.optInt("type", -1);
                    Logger.debug("JPushMessageReceiver", "type-->" + type);
                    if (type >= 0) {
                        // Only the serialized custom_content, not the whole message, is passed on
                        // as the notification content.
                        dispatchPush(context, type, data.toString(), data, pid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchPush(Context context, int type, String content, JSONObject data, String pid) {
        // createPushReceiver may return null for a type with no handler; the push is then ignored.
        final PushHandler pushReceiver = PushUtils.createPushReceiver(type);
        if (pushReceiver != null) {
            boolean isEnable = PushUtils.isPushEnabled(context);
            if (isEnable) {
                isEnable = pushReceiver.shouldNotify(context, getPushHandler(context), data);
            }
            if (isEnable) {
                String appName = context.getString(R.string.app_name);
                String title = data.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    // The notification id falls back to the title's hashCode, so two pushes with
                    // the same title and no id replace each other; for example, title "A" gives id
                    // 65.
                    pushReceiver.showNotification(context, data.optInt("id", title.hashCode()), appName, title, content, pid);
                }
            }
        }
    }
}
