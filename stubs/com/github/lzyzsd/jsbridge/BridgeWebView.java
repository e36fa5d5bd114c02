package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): a WebView that loads pages and passes
 * messages between the app and the page's script.
 * <ul>
 * <li>The app calls a page handler with callHandler: the view runs
 * {@code window.nativeBridge.receive(text)}, text being a JSON object with handlerName, data and,
 * when an answer is awaited, callbackId.</li>
 * <li>The page talks to the app by loading {@code jsbridge://} followed by a URL-encoded JSON
 * object: with responseId and responseData it answers a call; with data (and callbackId when it
 * awaits an answer) it is handed to the default handler, whose answer goes back to receive as
 * responseId and responseData.</li>
 * </ul>
 * Scrolling is reported to the callback set with setOnScrollChangedCallback.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "jsbridge://";
    private static final String RECEIVE = "javascript:window.nativeBridge&&window.nativeBridge.receive(%s);";

    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private OnScrollChangedCallback scrollCallback;
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "cb_" + (++nextCallbackId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        send(message);
    }

    /**
     * Handles a bridge message from the page. Returns false for a URL that is not one, so that it
     * loads as usual.
     */
    boolean handleMessage(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        try {
            JSONObject message = new JSONObject(Uri.decode(url.substring(SCHEME.length())));
            if (message.has("responseId")) {
                CallBackFunction callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.onCallBack(message.optString("responseData"));
                }
            } else {
                final String callbackId = message.optString("callbackId", null);
                defaultHandler.handler(message.optString("data"), callbackId == null ? null : new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", answer);
                        } catch (JSONException e) {
                            return;
                        }
                        send(response);
                    }
                });
            }
        } catch (JSONException e) {
            // not a JSON message: dropped
        }
        return true;
    }

    private void send(JSONObject message) {
        loadUrl(String.format(RECEIVE, JSONObject.quote(message.toString())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScroll(l - oldl, t - oldt);
            scrollCallback.onScrollTo(t);
        }
    }
}
