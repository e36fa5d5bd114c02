/*
 * Contract used for each push type: shouldNotify decides whether a payload is shown,
 * showNotification posts it, and launchApp acts on a tap. The SplashSettings argument carries the
 * app's stored settings.
 */
package cn.ralvonex.android.receiver.push;

import android.content.Context;

import cn.ralvonex.android.config.SplashSettings;

import org.json.JSONObject;

public interface PushHandler {
    /**
     * 判断push数据是否应该展现出来
     */
    boolean shouldNotify(Context context, SplashSettings pushSettings, JSONObject data);

    /**
     * 展现推送的消息
     */
    void showNotification(Context context, int id, String appName, String title, String content, String pid);

    /**
     * 用户点击后调用该方法
     */
    void launchApp(Context context, SplashSettings pushSettings,JSONObject data);
}
