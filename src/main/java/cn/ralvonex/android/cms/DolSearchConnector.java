/*
 * Assembles a GET URL for a fixed external host rather than the configured server URL. The URL
 * describes the requested content types and the device and app: screen width and height, version
 * code, distribution channel, OS and an optional user id. The raw response string from
 * HttpsClientUtils.httpGet is returned unparsed.
 */
package cn.ralvonex.android.cms;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.ralvonex.config.DeviceInfo;
import cn.ralvonex.http.HttpsClientUtils;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.AppInfo;

public class DolSearchConnector {

    public static String getDolSearchUrl(Context context, String oid, int... types) {
        StringBuilder url = new StringBuilder("http://ads.example/s?z=ralvonex&op=1&c=");
        int versionCode = AppInfo.getInstance(context).getVersionCode();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // types are joined with commas and no trailing comma, so (1, 2, 3) gives "c=1,2,3" and an
        // empty varargs leaves "c=" empty.
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            url.append(type);
            if (i != types.length - 1)
                url.append(",");
        }

        url.append("&_w=");
        url.append(width);
        url.append("&_h=");
        url.append(height);
        url.append("&_v=");
        url.append(String.valueOf(versionCode));
        String channel = DeviceInfo.getChannel(context);
        // The channel falls back to a fixed value when DeviceInfo returns null or empty, so _c
        // always has a value.
        if (TextUtils.isEmpty(channel)) {
            channel = "ty";
        }
        url.append("&_c=");
        url.append(channel);
        url.append("&_o=");
        url.append("android");

        // u is sent only for a non-empty oid and gets an "app-" prefix; oid "42" gives
        // "&u=app-42".
        if (!TextUtils.isEmpty(oid)) {
            url.append("&u=");
            url.append("app-");
            url.append(oid);
        }

        Logger.debug("Tyclient", url.toString());
        return HttpsClientUtils.httpGet(context, url.toString(), null);
    }
}
