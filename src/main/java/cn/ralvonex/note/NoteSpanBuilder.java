/*
 * Parses [imgstart]...[imgend] blocks in note text and covers each whole block, tags included,
 * with an image span from NoteImageSpanHelper, then sets the result on a TextView as spannable
 * text. Each block holds URLs separated by ';'; a real image span is made only while the limit
 * allows, the picked URL is non-empty and the mode is not NONE, and otherwise a default span is
 * used. The link variant first runs NoteLinkBuilder so image offsets are found in the rewritten
 * text, and countImageTags counts blocks with the same scan.
 */
package cn.ralvonex.note;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;

public class NoteSpanBuilder {

    /**
     * Returns the block's source URL from NoteUtil, swapping search for replacement only when both
     * are non-empty and the URL contains search; otherwise the URL is returned unchanged.
     */
    static String replaceInSources(String[] items, String search, String replacement) {
        String source = NoteUtil.getSourceUrl(items);
        if (TextUtils.isEmpty(search) || !source.contains(search) || TextUtils.isEmpty(replacement)) {
            return source;
        }
        return source.replace(search, replacement);
    }

    /**
     * With one entry that entry is used; with more, BIG picks index 1 and any other type index 0,
     * so "a;b" gives b for BIG and a for SMALL.
     */
    static String pickImageUrl(String[] items, SHOWPICTURETYPEENUM type) {
        if (items.length == 1) {
            return NoteUtil.getUrlAt(items, 0);
        }
        return type == SHOWPICTURETYPEENUM.BIG ? NoteUtil.getUrlAt(items, 1) : NoteUtil.getUrlAt(items, 0);
    }

    public static void applyImageSpans(NoteImageSpanHelper factory, TextView view, String text, SHOWPICTURETYPEENUM mode,
                                       int limit, boolean forceExternal, boolean useMobile, String keyword, String replacement) {
        SpannableString content = new SpannableString(text);
        int startTagLen = "[imgstart]".length();
        int endTagLen = "[imgend]".length();
        int startPos = 0;
        int spanCount = 0;
        int endPos = 0;

        // The scan resumes at the last end tag; a missing start tag ends the loop through its
        // condition, and an unclosed start tag breaks out, leaving that text without a span.
        while (startPos >= 0) {
            startPos = text.indexOf("[imgstart]", endPos);
            if (startPos < 0) {
                continue;
            }
            endPos = text.indexOf("[imgend]", startPos + startTagLen);
            if (endPos == -1) {
                break;
            }
            if (endPos < startPos) {
                continue;
            }
            int spanEnd = endPos + endTagLen;
            // Text between the two tags, split on ';' into its URL entries.
            String block = text.substring(startPos + startTagLen, spanEnd - endTagLen);
            String[] urls = block.split(";");
            String src = pickImageUrl(urls, SHOWPICTURETYPEENUM.BIG);

            UrlImageSpan span;
            // A negative limit means no cap, zero gives every image the default span, and a
            // positive limit gives real spans to the first blocks only; spanCount counts default
            // spans too, so with limit 2 and three blocks the third gets the default span.
            if ((limit < 0 || (limit > 0 && spanCount < limit))
                    && !TextUtils.isEmpty(src)
                    && mode != SHOWPICTURETYPEENUM.NONE) {
                String remote = replaceInSources(urls, keyword, replacement);
                String thumb = pickImageUrl(urls, SHOWPICTURETYPEENUM.SMALL);
                span = factory.createImageSpan(view, thumb, remote, src, mode, useMobile);
            } else {
                // The default span keeps the big URL but gets no thumbnail.
                span = factory.createDefaultSpan(view, null, src, useMobile);
            }
            // The span covers the tags as well, so the raw tag text is replaced on screen by the
            // image.
            content.setSpan(span, startPos, spanEnd, 33);
            spanCount++;
        }
        view.setText(content, TextView.BufferType.SPANNABLE);
    }

    public static void applyImageSpansWithLinks(NoteImageSpanHelper factory, TextView view, String text, SHOWPICTURETYPEENUM mode,
                                                int limit, boolean forceExternal, boolean useMobile, String keyword, String replacement,
                                                NoteImageClickListener listener, Activity activity) {
        SpannableString content;
        String parsed;
        // With iframe tags the spans go onto NoteLinkBuilder's output and positions are searched
        // in its buffer, which holds that same rewritten text, so the offsets line up.
        if (NoteLinkBuilder.hasIframeTag(text)) {
            content = NoteLinkBuilder.buildLinkedText(activity, text, listener);
            StringBuffer buffer = NoteLinkBuilder.getLinkBuffer();
            if (buffer != null && buffer.length() > 0) {
                parsed = buffer.toString();
            } else {
                parsed = text;
            }
        } else {
            content = new SpannableString(text);
            parsed = text;
        }

        int startTagLen = "[imgstart]".length();
        int endTagLen = "[imgend]".length();
        int startPos = 0;
        int spanCount = 0;
        int endPos = 0;

        while (startPos >= 0) {
            startPos = parsed.indexOf("[imgstart]", endPos);
            if (startPos < 0) {
                continue;
            }
            endPos = parsed.indexOf("[imgend]", startPos + startTagLen);
            if (endPos == -1) {
                break;
            }
            if (endPos < startPos) {
                continue;
            }
            int spanEnd = endPos + endTagLen;
            String block = parsed.substring(startPos + startTagLen, spanEnd - endTagLen);
            String[] urls = block.split(";");
            String src = pickImageUrl(urls, SHOWPICTURETYPEENUM.BIG);

            UrlImageSpan span;
            if ((limit < 0 || (limit > 0 && spanCount < limit))
                    && !TextUtils.isEmpty(src)
                    && mode != SHOWPICTURETYPEENUM.NONE) {
                String remote = replaceInSources(urls, keyword, replacement);
                String thumb = pickImageUrl(urls, SHOWPICTURETYPEENUM.SMALL);
                span = factory.createImageSpan(view, thumb, remote, src, mode, useMobile);
            } else {
                span = factory.createDefaultSpan(view, null, src, useMobile);
            }
            content.setSpan(span, startPos, spanEnd, 33);
            spanCount++;
        }
        view.setText(content, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is set only when links exist, so that link spans receive clicks.
        if (NoteLinkBuilder.hasIframeTag(text)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Counts complete start and end pairs with the same scan; for example
     * "[imgstart]a[imgend][imgstart]b" gives 1 because the second block has no end tag.
     */
    public static int countImageTags(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int startTagLen = "[imgstart]".length();
        int endTagLen = "[imgend]".length();
        int startPos = 0;
        int spanCount = 0;
        int endPos = 0;

        while (startPos >= 0) {
            startPos = text.indexOf("[imgstart]", endPos);
            if (startPos < 0) {
                continue;
            }
            endPos = text.indexOf("[imgend]", startPos + startTagLen);
            if (endPos == -1) {
                break;
            }
            if (endPos < startPos) {
                continue;
            }
            endPos += endTagLen;
            spanCount++;
        }
        return spanCount;
    }
}
