/*
 * WebView subclass that applies the user's configured font size before every load and intercepts
 * every link click. initWebView enables JavaScript, turns zoom off and installs two clients. Photo
 * links open a confirm dialog that starts a download task, other links go to the event listener,
 * and page progress drives an external progress bar. setProgressBar must be called before a page
 * starts loading, because both clients update that bar.
 */
package cn.ralvonex.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.ralvonex.android.R;
import cn.ralvonex.android.facade.DownloadAsyncTask;
import cn.ralvonex.android.module.OnViewDirectionTouchEventListener;
import cn.ralvonex.android.util.CommonFunction;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.log.Log;
import cn.ralvonex.util.ContextUtils;

public class TyWebView extends WebView {

    private OnViewDirectionTouchEventListener onViewDirectionTouchEventListener;

    private OnTyWebViewEventListener ontyWebViewListener;

    private ProgressBar progressBar;

    public interface OnTyWebViewEventListener {
        boolean OnClickUrl(String url);
    }

    public TyWebView(Context context) {
        super(context);
    }

    public TyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTyWebViewEventListener(OnTyWebViewEventListener onTyWebViewListener) {
        this.ontyWebViewListener = onTyWebViewListener;
    }

    public void setOnViewDirectionTouchEventListener(OnViewDirectionTouchEventListener listener) {
        this.onViewDirectionTouchEventListener = listener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void loadUrl(String url) {
        // The font size is read on each load, so a changed setting applies to the next page.
        WebSettings ws = this.getSettings();
        setFontSize(ws);
        super.loadUrl(url);
    }

    /**
     * 初始化
     */
    public void initWebView() {
        WebSettings ws = this.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        setFontSize(ws);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // CommonFunction.isRalvonexPhoto decides which links count as photos, and those go
                // to downloadPicture. The boolean that the event listener returns is not used.
                if (CommonFunction.isRalvonexPhoto(url)) {
                    Log.v("TyWebView", "get pic url=" + url);
                    downloadPicture(url);
                } else {
                    Log.v("TyWebView", "no get pic url=" + url);
                    if (ontyWebViewListener != null) {
                        ontyWebViewListener.OnClickUrl(url);
                    }
                }
                // Returning true keeps the WebView from navigating, so no link clicked in the page
                // loads here; only loadUrl changes the page.
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the bar at a small non-zero value before the first progress report
                // arrives.
                progressBar.setProgress(5);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
            }
        });
        setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webview, int progress) {
                progressBar.setProgress(progress);
                // The bar is hidden only at exactly 100, the value reported when loading
                // completes.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webview, progress);
            }

        });
    }

    private void setFontSize(WebSettings ws) {
        // The font size comes from the user configuration for this context.
        int fs = UserConfigurationUtils.getConfig(getContext()).getFontSize();
        ws.setDefaultFontSize(fs);
    }

    int duration = 150;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /*
     * 下载图片
     */
    private void downloadPicture(final String url) {
        // Downloads need mounted external storage. Otherwise a toast is shown and no dialog opens.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            ContextUtils.showToast(getContext(), R.string.sdcarderror);
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.downloadpic))
                    .setMessage(getContext().getString(R.string.downloadinfo))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The download task starts only after the user confirms; cancel just
                            // dismisses the dialog.
                            new DownloadAsyncTask(getContext(), getContext().getString(
                                    R.string.downloadingpic)).execute(url);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }

    }
}
