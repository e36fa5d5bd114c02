/*
 * A URL span whose click opens WebViewActivity instead of URLSpan's default handling, passing the
 * URL and the WEB view type as extras.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import cn.ralvonex.android.ui.WebViewActivity;

public class HttpURLSpan extends URLSpan {

    private static final String TAG = HttpURLSpan.class.getSimpleName();

    private final Context mContext;

    public HttpURLSpan(Context context, String url) {
        super(url);
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // These string keys must match the ones WebViewActivity reads.
        intent.putExtra("constant_webview_url", getURL());
        intent.putExtra("constant_webview_type",
                WebViewActivity.WebViewEnum.WEB.getId());
        mContext.startActivity(intent);
    }
}
