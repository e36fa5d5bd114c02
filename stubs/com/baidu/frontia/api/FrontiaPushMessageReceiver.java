/*
 * Dispatches on the intent's action and, for ACTION_RECEIVE, on EXTRA_METHOD; an absent extra
 * reaches the callback as null, a missing error code as 0, and an action or method outside those
 * listed calls nothing.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu Frontia push SDK's message receiver (not served). No push service runs:
 * the broadcasts the app's receiver is declared for are turned into its callbacks, so a run sends
 * them itself.
 * <ul>
 * <li>ACTION_MESSAGE: onMessage with EXTRA_MESSAGE and EXTRA_CUSTOM_CONTENT.</li>
 * <li>ACTION_NOTIFICATION_CLICK: onNotificationClicked with EXTRA_TITLE, EXTRA_DESCRIPTION and
 * EXTRA_CUSTOM_CONTENT.</li>
 * <li>ACTION_RECEIVE: the result of a request named in EXTRA_METHOD (bind, unbind, set_tags,
 * del_tags, list_tags), with EXTRA_ERROR_CODE, the ids, EXTRA_REQUEST_ID and the tag lists.</li>
 * </ul>
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_FAILED_TAGS = "failed_tags";

    public abstract void onBind(Context context, int errorCode, String accessToken, String appid, String userId,
                                String channelId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List sucessTags, List failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List sucessTags, List failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action)) {
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
            List<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
            List<String> failedTags = intent.getStringArrayListExtra(EXTRA_FAILED_TAGS);
            String method = intent.getStringExtra(EXTRA_METHOD);
            if ("bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra(EXTRA_ACCESS_TOKEN), intent.getStringExtra(EXTRA_APP_ID),
                        intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID));
            } else if ("unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if ("set_tags".equals(method)) {
                onSetTags(context, errorCode, tags, failedTags, requestId);
            } else if ("del_tags".equals(method)) {
                onDelTags(context, errorCode, tags, failedTags, requestId);
            } else if ("list_tags".equals(method)) {
                onListTags(context, errorCode, tags, requestId);
            }
        }
    }
}
