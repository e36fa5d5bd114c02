/*
 * Default PushHandler that other handlers extend. It never asks for a notification, opens
 * MainActivity when launched, and builds a notification whose tap leads to PushResultActivity.
 * Subclasses override shouldNotify and launchApp and reuse showNotification, whose title, content
 * and message id end up as intent extras.
 */
package cn.ralvonex.android.receiver.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.ralvonex.android.MainActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.ui.PushResultActivity;

import org.json.JSONObject;

/**
 * 推送处理的基础实现：点击后打开主界面，默认不展示通知
 */
public class BasePushHandler implements PushHandler {
    @Override
    public void launchApp(Context context, SplashSettings pushSettings, JSONObject data) {
        Intent intent = new Intent();
        // The application context only supplies the package for the class; startActivity is still
        // called on the given context.
        intent.setClass(context.getApplicationContext(), MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldNotify(Context context, SplashSettings pushSettings, JSONObject data) {
        // Returning false means types handled only by this base class never get a notification
        // from the receiver.
        return false;
    }

    @Override
    public void showNotification(Context context, int id, String appName, String title, String content, String pid) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 点击后跳转
        Intent notificationIntent = new Intent(context, PushResultActivity.class);
        notificationIntent.setAction("cn.ralvonex.android.action.notification.CLICK");
        // A per-title data URI makes intents with different titles distinct, so request code 0
        // with FLAG_UPDATE_CURRENT does not merge their PendingIntents; pushes with equal titles
        // share one, and the newest extras win.
        notificationIntent.setData(Uri.parse("content://" + title));
        notificationIntent.putExtra("constant_content", content);
        // Note the keys: the title is stored under constant_data and the app name under
        // constant_title.
        notificationIntent.putExtra("constant_data", title);
        notificationIntent.putExtra("constant_entity", pid);
        notificationIntent.putExtra("constant_title", appName);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 构建消息通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.news);
        builder.setContentTitle(appName);
        builder.setContentText(title);
        builder.setContentIntent(pi);

        // Notifying with an id that is already shown replaces that notification instead of adding
        // another.
        nm.notify(id, builder.build());
    }
}
