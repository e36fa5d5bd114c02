package cn.ralvonex.sso.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 短信分享：打开系统短信编辑界面，正文预先填好。
 */
public class ShareHelper {

    /**
     * Opens the messaging app through SENDTO with an empty smsto: address and the text as body.
     * Does nothing for a null context.
     */
    public static void sendText(Context context, String text) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
