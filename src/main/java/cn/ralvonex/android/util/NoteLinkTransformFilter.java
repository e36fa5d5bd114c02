/*
 * Converts a matched post URL into a query string of category id, note id and page number, taken
 * from its dash-separated parts.
 */
package cn.ralvonex.android.util;

import android.text.TextUtils;
import android.text.util.Linkify;

import java.util.regex.Matcher;

final class NoteLinkTransformFilter implements Linkify.TransformFilter {

    @Override
    public String transformUrl(Matcher match, String url) {
        String[] params = url.split("-");
        if (params.length > 3) {
            String categoryId = params[1];
            String noteId = params[2];
            String pageNo = params[3];
            pageNo = pageNo.replace(".shtml", "");
            if (null != categoryId && null != noteId && TextUtils.isDigitsOnly(noteId)) {
                return String.format("categoryId=%1$s&noteId=%2$s&pageNo=%3$s", categoryId, noteId, pageNo);
            }
        }
        // Reached when there are fewer than four parts or the note id is not all digits.
        return null;
    }
}
