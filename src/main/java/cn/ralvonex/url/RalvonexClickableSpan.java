/*
 * Click span that carries a URL and hands each click to a listener, together with itself and the
 * clicked view.
 */
package cn.ralvonex.url;

import android.text.style.ClickableSpan;
import android.view.View;

public class RalvonexClickableSpan extends ClickableSpan {
    private static final String TAG = "RalvonexClickableSpan";
    private final String mUrl;
    private OnRalvonexUrlClickListener onClickListener;

    public RalvonexClickableSpan(String url, OnRalvonexUrlClickListener onClickListener) {
        this.onClickListener=onClickListener;
        this.mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, clicks do nothing.
        if (onClickListener != null) {
            onClickListener.onRalvonexUrlClick(this, widget, mUrl);
        }
    }
}
