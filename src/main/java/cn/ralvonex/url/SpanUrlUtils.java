/*
 * Parses an HTML string into styled text and swaps each link span for one made by the given
 * factory, so clicks reach the supplied listener; whenever content is non-empty, the result is
 * editable text.
 */
package cn.ralvonex.url;

import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

public class SpanUrlUtils {
    /**
     * Shared empty result returned for null or empty content.
     */
    private static final SpannableString nullSpannableString = new SpannableString("");

    /**
     * 格式化HTML
     * 
     * @param urlSpanFactory
     * @param content
     * @param imageGetter
     * @param onClickListener
     * @return
     */
    public static Spanned buildSpanned(RalvonexURLSpanFactory urlSpanFactory, String content, Html.ImageGetter imageGetter,
            OnRalvonexUrlClickListener onClickListener) {
        Spanned result;
        if (TextUtils.isEmpty(content)) {
            result = nullSpannableString;
        } else {
            // Non-breaking space entities become plain spaces before parsing.
            content = content.replace("&nbsp;", " ");
            Spanned spanned = Html.fromHtml(content, imageGetter, null);
            SpannableStringBuilder ssp;
            // Reuse the parsed text when it is already editable; otherwise copy it so spans can be
            // removed and set.
            if (spanned instanceof SpannableStringBuilder) {
                ssp = (SpannableStringBuilder) spanned;
                result = ssp;
            } else {
                ssp = new SpannableStringBuilder(spanned);
                result = ssp;
            }
            URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                for (URLSpan span : spans) {
                    String url = span.getURL();
                    URLSpan us = urlSpanFactory.createURLSpan(url, onClickListener);
                    // A null from the factory keeps the original span.
                    if (us != null) {
                        // Read the range before removing the span: when ssp is the parsed text
                        // itself, a removed span no longer has a position.
                        int starta = spanned.getSpanStart(span);
                        int enda = spanned.getSpanEnd(span);
                        ssp.removeSpan(span);
                        ssp.setSpan(us, starta, enda, 0);
                    }
                }
            }
        }
        return result;
    }

}
