package cn.ralvonex.note.util;

import android.text.TextUtils;

import cn.ralvonex.util.ImageTags;

/**
 * 帖子内容的图片地址和内容评分工具
 */
public class NoteUtil {

    /**
     * Which picture size a note shows: none, the small or the big one, the middle one, the mobile
     * variant of the middle one, or whatever the network allows.
     */
    public enum SHOWPICTURETYPEENUM {
        NONE, SMALL, MIDDLE, BIG, MOBILE, AUTO
    }

    /**
     * Part index of an image block "small;big[;...]". An index past the end gives the last part,
     * so a single URL serves every size.
     */
    public static String getUrlAt(String[] items, int index) {
        if (items == null || items.length == 0) {
            return "";
        }
        return items[Math.min(index, items.length - 1)].trim();
    }

    public static String getImageUrl(String[] items, int index) {
        return getUrlAt(items, index);
    }

    public static String getImageUrlBySize(String[] items, int index) {
        return getUrlAt(items, index);
    }

    /**
     * The first URL of a block: the one that is stored on the picture server and that the base
     * prefixes rewrite.
     */
    public static String getSourceUrl(String[] items) {
        return getUrlAt(items, 0);
    }

    public static String getSmallUrl(String[] items) {
        return getUrlAt(items, 0);
    }

    public static String getMiddleUrl(String[] items) {
        return getUrlAt(items, 0);
    }

    public static String getMiddleImageUrl(String[] items) {
        return getUrlAt(items, 0);
    }

    public static String getImageUrl(String[] items) {
        return getUrlAt(items, 0);
    }

    /**
     * Weight of a floor's content: one point per visible character and five per picture, so a
     * floor with a picture or more than four characters scores above 4.
     */
    public static int getContentScore(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        int pictures = ImageTags.collectImageUrls(new java.util.ArrayList<String>(), content).size();
        String text = ImageTags.stripImages(content).replaceAll("\\s|　", "");
        return text.length() + pictures * 5;
    }
}
