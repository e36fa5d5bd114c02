/*
 * Handles [imgstart]...[imgend] image tags in text: stripping or removing them, testing for them,
 * and extracting the tagged URLs either as a deduplicated list or as RalvonexImage objects with up
 * to three sizes. stripImages and hasImageTag search for the lowercase tag text only, and
 * removeImageTags uses case-sensitive patterns, while IMAGE_PATTERN ignores case.
 */
package cn.ralvonex.util;

import android.text.TextUtils;

import cn.ralvonex.bo.RalvonexImage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片标签帮助类
 */

public class ImageTags {

    /**
     * Group 1 is the tag body, which may not contain square brackets, so bracketed bodies do not
     * match.
     */
    public static final Pattern IMAGE_PATTERN = Pattern.compile("\\[imgstart\\]([^\\[\\]]+)\\[imgend\\]", Pattern.CASE_INSENSITIVE);

    public static String stripImages(String html) {

        if (TextUtils.isEmpty(html)) {
            return html;
        }
        if (html.indexOf("[imgstart]", 0) < 0) {
            return html;
        }
        int startTagLength = "[imgstart]".length();
        int endTagLength = "[imgend]".length();
        StringBuilder display = new StringBuilder(html.length());
        int currentChar = 0;
        // For example, a[imgstart]x[imgend]b gives ab; an unclosed start tag, as in a[imgstart]b,
        // is dropped by itself, also giving ab.
        while (currentChar >= 0) {
            int startTag = html.indexOf("[imgstart]", currentChar);
            if (startTag < 0) {
                display.append(html.substring(currentChar));
                break;
            }
            // Append preceding text
            display.append(html.substring(currentChar, startTag));
            int endTag = html.indexOf("[imgend]", startTag + startTagLength);
            if (endTag >= 0) {
                currentChar = endTag + endTagLength;
            } else {
                currentChar = startTag + startTagLength;
            }
        }
        return display.toString();
    }

    /**
     * list must be non-null when html is non-empty; bodies already in it are not added again, and
     * the same list is returned.
     */
    public static List<String> collectImageUrls(List<String> list, String html) {
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        final Matcher matcher = IMAGE_PATTERN.matcher(html);
        while (matcher.find()) {
            final String uriString = matcher.group(1);
            if (!list.contains(uriString)) {
                list.add(uriString);
            }
        }
        return list;
    }

    public static List<RalvonexImage> parseImages(String html) {
        // Returns null for empty input, but an empty list when the text has no tags.
        if (TextUtils.isEmpty(html))
            return null;
        List<RalvonexImage> imageUrls = new ArrayList<>();
        final Matcher matcher = IMAGE_PATTERN.matcher(html);
        while (matcher.find()) {
            final String uriString = matcher.group(1);
            // For example, s.jpg;m.jpg;l.jpg sets small, middle and large; parts after the third
            // are ignored, and a single part sets only the small URI.
            String urls[] = uriString.split(";");
            RalvonexImage imageUrl = new RalvonexImage();
            for (int i = 0, length = urls.length; i < length; i++) {
                if (i < 1)
                    imageUrl.setSmallUri(urls[i]);
                else if (i < 2)
                    imageUrl.setMiddleUri(urls[i]);
                else if (i < 3)
                    imageUrl.setLargeUri(urls[i]);
            }
            imageUrls.add(imageUrl);
        }
        return imageUrls;
    }

    /**
     * 去掉内容中的所有图片标签，如：[imgStart]名称[imgEnd]或[imgStart]名称[imgEnd]\n
     */
    public static String removeImageTags(String html) {
        if (!TextUtils.isEmpty(html)) {
            // The first pass removes tags followed by a newline together with that newline, and
            // the second removes the remaining tags.
            return html.replaceAll("\\[imgstart\\]([^\\[\\]]+)\\[imgend\\]\\\n", "").replaceAll("\\[imgstart\\]([^\\[\\]]+)\\[imgend\\]", "");
        }
        return html;
    }

    public static boolean hasImageTag(String html) {
        if (!TextUtils.isEmpty(html)) {
            return html.indexOf("[imgstart]") >= 0;
        }
        return false;
    }

}
