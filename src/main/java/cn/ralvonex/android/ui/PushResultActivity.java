/*
 * Opens the screen a tapped push notification points to, then closes itself. The notification's
 * JSON content is read from the intent, and its type selects a PushHandler through PushUtils. That
 * handler launches the app with the parsed JSON, and the notification is reported as opened under
 * the msgId extra. Analytics are resumed and paused along with the activity.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.receiver.push.PushHandler;
import cn.ralvonex.android.util.PushUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PushResultActivity extends Activity{

       private int pushType = 0;
       private SplashSettings accountInfo;
        
        

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                accountInfo = new ConfigPreferences(this);
                
                String content = getIntent().getStringExtra("constant_content");
                String data = getIntent().getStringExtra("constant_data");
                String msgId = getIntent().getStringExtra("constant_entity");
                JSONObject json = null;
                // Empty content, malformed JSON, or a missing or null "type" leaves pushType at 0,
                // so nothing is launched; optInt also yields 0 for a non-numeric value.
                if (!TextUtils.isEmpty(content)) {
                        try {
                                json = new JSONObject(content);
                                if (!json.isNull("type")) {
                                        pushType = json.optInt("type");
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
                if(pushType > 0){
                handlePush(this, pushType, json, msgId);
                }
                // finish is called in every case, whether or not a handler launched anything.
                finish();

        }

        @Override
        protected void onResume() {
                super.onResume();
                MobclickAgent.onResume(this);
        }

        /*
         * 重写 onPause 方法，友盟Agent统计代码中的方法
         */
        @Override
        protected void onPause() {
                super.onPause();
                MobclickAgent.onPause(this);
        }
        
        /**
         * A type with no handler does nothing, not even the opened report.
         */
        private void handlePush(Context context, int pagerType, JSONObject json, String entity) {
                PushHandler pushReceiver = PushUtils.createPushReceiver(pagerType);
                if (pushReceiver != null) {
                        JPushInterface.reportNotificationOpened(context, entity);
                        pushReceiver.launchApp(context, accountInfo, json);
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
        
        }

}
