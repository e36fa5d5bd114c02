/*
 * Builds the URL span that replaces each parsed link in SpanUrlUtils.
 */
package cn.ralvonex.url;

import android.text.style.URLSpan;

public interface RalvonexURLSpanFactory {
    URLSpan createURLSpan(String url, OnRalvonexUrlClickListener listener);
}
