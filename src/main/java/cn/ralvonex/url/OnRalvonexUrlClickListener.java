/*
 * Callback told which span was clicked, in which view, and its URL.
 */
package cn.ralvonex.url;

import android.text.style.ClickableSpan;
import android.view.View;

public interface OnRalvonexUrlClickListener {
    public void onRalvonexUrlClick(ClickableSpan tcs, View v, String url);

}
