/*
 * Handles callbacks from the Baidu push receiver. Bind and unbind results set or clear a
 * "push_bound" flag in settings. Tag results are only logged. Incoming messages whose
 * custom_content has a non-negative "type" are routed to a type-specific handler, which may show a
 * notification. Notification clicks open PushResultActivity after an optional user check. Every
 * callback reads settings through getPushManager, which builds the settings object once per
 * receiver instance and reuses it.
 */
package cn.ralvonex.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.receiver.push.PushHandler;
import cn.ralvonex.android.ui.PushResultActivity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.android.util.PushUtils;
import cn.ralvonex.bo.User;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度云推送接收器
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * Static lock shared by all receiver instances; it guards only the first creation of
     * pushManager.
     */
    private static final Object LOCK = new Object();

    /**
     * Stays null until the first getPushManager call; after that, the same object serves every
     * callback of this instance.
     */
    private SplashSettings pushManager;

    @Override
    public void onUnbind(final Context context, final int errorCode, final String requestId) {
        SplashSettings pushManager = getPushManager(context);
        // Only errorCode 0 clears the flag, so a failed unbind leaves the previous bound state in
        // place.
        if (errorCode == 0) {
            pushManager.setFlag("push_bound", false);
        }

    }

    @Override
    public void onBind(final Context context, final int errorCode, final String accessToken, final String appid,
                       final String userId, final String channelId) {// 当绑定成功后回调
        SplashSettings pushManager = getPushManager(context);
        if (errorCode == 0) {
            pushManager.setFlag("push_bound", true);
        }
    }

    @Override
    public void onSetTags(final Context context, final int errorCode, final List sucessTags, final List failTags,
                          final String requestId) {// 设置自定义TAG时回调
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.info(TAG, responseString);
        // logTagResult has an empty body, so the Logger line is the only output of tag callbacks.
        logTagResult(context, responseString);
    }

    @Override
    public void onDelTags(final Context context, final int errorCode, final List sucessTags, final List failTags,
                          final String requestId) {// 删除自定义TAG时回调
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.info(TAG, responseString);
        logTagResult(context, responseString);
    }

    @Override
    public void onListTags(final Context context, final int errorCode, final List tags, final String requestId) {// 列出自定义TAG时回调
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Logger.info(TAG, responseString);
        logTagResult(context, responseString);
    }

    @Override
    public void onMessage(final Context context, final String message, final String customContentString) {// 当有消息时回调
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject customJsonObject = null;
            // isNull is true when the key is missing or holds JSON null. optJSONObject returns
            // null for a value that is not an object, and such a message is then ignored.
            if (!jsonObject.isNull("custom_content")) {
                customJsonObject = jsonObject.optJSONObject("custom_content");
            }
            if (customJsonObject != null) {
                // A missing or non-numeric type yields -1 and is dropped. Type 0 passes the check
                // below.
                int type = customJsonObject.optInt("type", -1);
                Logger.debug(TAG, "type-->" + type);
                if (type >= 0) {
                    // The serialized custom_content object, not the full message, is what the
                    // notification receives as its message text.
                    notifyPush(context, type, customJsonObject.toString(), customJsonObject);
                }
            }
        } catch (JSONException e) {
            // Malformed message JSON is only printed, and no notification is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationClicked(final Context context, final String title, final String description,
                                      final String customContentString) {
        boolean isPassCheck = false;
        try {
            // The description, not customContentString, is parsed here as the JSON payload.
            JSONObject customJsonObject = new JSONObject(description);
            int type = customJsonObject.optInt("type", -1);
            if (type != -1) {
                // Types 10 through 19 must carry a userId equal to the logged-in user's login id.
                // With no user, the id is 0. A payload with type 12 and no userId also gives 0, so
                // 0 == 0 and the check passes.
                if (type > 9 && type < 20) {
                    User user = getPushManager(context).getUser();
                    int userId = user == null ? 0 : user.getLoginId();
                    isPassCheck = customJsonObject.optInt("userId", 0) == userId;
                } else {
                    // 其他类型不做检查
                    isPassCheck = true;
                }
                if (isPassCheck) {
                    startResultActivity(context, title, description, customContentString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到结果展示界面
     * 
     * @param context context
     * @param title title
     * @param description description
     * @param customContentString customContentString
     */
    private void startResultActivity(Context context, String title, String description, String customContentString) {
        Intent intent = new Intent();
        // A receiver has no activity context, so the application context is used with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setClass(context.getApplicationContext(), PushResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("constant_title", title);
        // The extras cross over: "constant_content" carries customContentString and
        // "constant_data" carries the description.
        intent.putExtra("constant_content", customContentString);
        intent.putExtra("constant_data", description);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * @param context context
     * @return SplashSettings
     */
    public SplashSettings getPushManager(Context context) {
        // The settings object is built from the context of the first call; contexts passed in
        // later calls are not used.
        if (pushManager == null) {
            synchronized (LOCK) {
                if (pushManager == null) {
                    pushManager = new ConfigPreferences(context);
                }
            }
        }
        return pushManager;
    }

    /**
     * 标签操作结果的输出，目前不做处理
     * 
     * @param context   上下文
     * @param mLogStrg  日志
     */
    private void logTagResult(final Context context, final String mLogStrg) {
    }

    /**
     * 通知栏
     * @param context context
     * @param responseType 通知类型
     * @param message 消息
     * @param json json
     */
    private void notifyPush(final Context context, final int responseType, final String message, final JSONObject json) {
        // 由于消息接收是在后台，需要创建一个PushController
        PushHandler pushHandler = PushUtils.createPushReceiver(responseType);
        // Types with no handler from PushUtils produce no notification.
        if (pushHandler == null) {
            return;
        }
        boolean isPushEnable = PushUtils.isPushEnabled(context);
        if (isPushEnable) {
            // The handler's shouldNotify check runs only when push is globally enabled, and it can
            // still veto the notification.
            isPushEnable = pushHandler.shouldNotify(context, getPushManager(context), json);
        }
        if (isPushEnable) {
            String appName = context.getString(R.string.global_app_name);
            String title = json.optString("title");
            if (!TextUtils.isEmpty(title)) {
                // Without an "id" field, the title's hash becomes the notification id. Two pushes
                // with the same title and no id therefore share one id.
                pushHandler.showNotification(context, json.optInt("id", title.hashCode()), appName, title, message, null);
            }
        }
    }

}
