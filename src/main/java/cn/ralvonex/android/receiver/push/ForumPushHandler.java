/*
 * Handles forum pushes: it always asks for a notification, shows one only when the title is
 * non-empty, and on launch turns the payload into a PushBo for MainActivity. The payload needs a
 * non-empty c, stored as the category id, and a positive n, stored as the note id; otherwise
 * launchApp does nothing.
 */
package cn.ralvonex.android.receiver.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonex.android.MainActivity;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PushBo;

import org.json.JSONObject;

public class ForumPushHandler extends BasePushHandler {

    @Override
    public void launchApp(Context context, SplashSettings pushSettings, JSONObject data) {
        String c =  data.optString("c");
        // optInt gives 0 when n is missing, and the n > 0 check rejects that.
        int n = data.optInt("n");
        int type = data.optInt("type");
        if (!TextUtils.isEmpty(c) && n > 0) {
            ForumNote note = new ForumNote();
            note.setCategoryId(c);
            note.setNoteId(n);

            PushBo pushData = new PushBo();
            pushData.setRemindType(type);
            pushData.setTitle(data.optString("title"));
            pushData.setContent(data.optString("description"));
            // The p field is copied unchanged into the PushBo param.
            pushData.setParam(data.optString("p"));
            pushData.setCategoryId(c);
            pushData.setNoteId(n);

            Intent mainIntent = new Intent(context, MainActivity.class);
            // putExtra accepts PushBo only as a Serializable or Parcelable value.
            mainIntent.putExtra("constant_pushdata", pushData);
            context.startActivity(mainIntent);
        }
    }

    @Override
    public boolean shouldNotify(Context context, SplashSettings pushSettings, JSONObject data) {
        // 论坛推送默认都弹推送消息
      return true;
    }

    @Override
    public void showNotification(Context context, int id, String appName, String title, String content, String pid) {
        // Empty titles are skipped, which matches the check the receiver already makes before
        // calling.
        if (!TextUtils.isEmpty(title)) {
            super.showNotification(context, id, appName, title, content, pid);
        }

    }
}
