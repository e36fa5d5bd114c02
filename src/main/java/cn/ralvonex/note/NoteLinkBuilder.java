/*
 * Turns text with [iframestart]URL[iframeend] blocks into a SpannableString where each block is
 * replaced by the localized hyperlink label, and that label carries a LinkClickSpan for the URL.
 * The rewritten plain text is also kept in a static buffer, which NoteSpanBuilder reads through
 * getLinkBuffer right after buildLinkedText, before another call replaces it.
 */
package cn.ralvonex.note;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import cn.ralvonex.facade.R;

import java.util.HashMap;
import java.util.Map;

public class NoteLinkBuilder {

	public static SpannableString buildLinkedText(Activity activity, String text, NoteImageClickListener listener) {
		Map<Integer, LinkSpanInfo> linkSpans = new HashMap<Integer, LinkSpanInfo>();
		linkBuffer = new StringBuffer();
		String hyperlinkText = activity.getResources().getString(R.string.hyperlink);
		int startTagLen = "[iframestart]".length();
		int endTagLen = "[iframeend]".length();
		int head = 0;
		int guard = 0;
		int linkIdx = 0;
		int startPos = 0;

		// A missing start tag sets startPos to -1 and the continue ends the loop; an unclosed
		// start tag breaks out, leaving that tail to be copied as plain text.
		while (startPos >= 0) {
			startPos = text.indexOf("[iframestart]", guard);
			if (startPos < 0) {
				continue;
			}
			guard = text.indexOf("[iframeend]", startPos + startTagLen);
			if (guard == -1) {
				break;
			}
			if (guard < startPos) {
				continue;
			}
			int endPos = guard + endTagLen;
			linkBuffer.append(text.substring(head, startPos));
			int linkStart = linkBuffer.length();
			linkBuffer.append(hyperlinkText);
			int linkEnd = linkBuffer.length();
			// For example "ab[iframestart]u[iframeend]c" with label "L" gives buffer "abLc", a
			// span over L from 2 to 3, and URL "u".
			String url = text.substring(startPos + startTagLen, endPos - endTagLen);
			LinkSpanInfo info = new LinkSpanInfo(url, linkStart, linkEnd);
			linkSpans.put(linkIdx, info);
			linkIdx++;
			head = endPos;
		}

		if (head < text.length()) {
			linkBuffer.append(text.substring(head, text.length()));
		}

		SpannableString content = new SpannableString(linkBuffer);
		// Spans are set in the order the links were found, keyed 0, 1, 2 and so on, skipping any
		// entry with a negative offset.
		for (int i = 0; i < linkSpans.size(); i++) {
			LinkSpanInfo info = linkSpans.get(i);
			if (info != null) {
				if (info.getStart() >= 0 && info.getEnd() >= 0) {
					ClickableSpan span = new LinkClickSpan(listener, info);
					content.setSpan(span, info.getStart(), info.getEnd(), 33);
				}
			}
		}
		return content;
	}

	/**
	 * Replaced on every buildLinkedText call; holds the last rewritten text.
	 */
	static StringBuffer linkBuffer;

	public static StringBuffer getLinkBuffer() {
		return linkBuffer;
	}

	/**
	 * True only when both tags occur somewhere, in any order; null or empty text gives false.
	 */
	public static boolean hasIframeTag(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		return text.indexOf("[iframestart]") >= 0 && text.indexOf("[iframeend]") >= 0;
	}
}
