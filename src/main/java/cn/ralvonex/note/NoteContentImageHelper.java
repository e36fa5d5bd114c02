/*
 * Turns note text with image markers into styled text for a TextView. Each marker's body is a
 * semicolon-separated list of image URLs, and the helpers pick one entry by size. They can also
 * rewrite a small-image base into a mobile base. setContentImageText scans the text once and
 * attaches one span per complete marker, built by the supplied NoteImageSpanHelper, before setting
 * the result on the view.
 */
package cn.ralvonex.note;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;

public class NoteContentImageHelper {

    /**
     * Takes the small URL and swaps in the mobile base only when both bases are non-empty and the
     * URL contains the small base; in every other case it falls back to the big-size entry.
     */
    static String getMiddleHUrl(String[] temp, String base, String mobilePictureUrlBase) {
        String middleimgurlstring = NoteUtil.getSmallUrl(temp);
        if (!TextUtils.isEmpty(base) && middleimgurlstring.contains(base)
                && !TextUtils.isEmpty(mobilePictureUrlBase)) {
            middleimgurlstring = middleimgurlstring.replace(base, mobilePictureUrlBase);
        } else {
            middleimgurlstring = getImageURL(temp, SHOWPICTURETYPEENUM.BIG);
        }
        return middleimgurlstring;
    }

    /**
     * Unlike getMiddleHUrl, this keeps the small URL unchanged when no replacement applies, rather
     * than falling back to the big entry.
     */
    static String getMobilePictureUrl(String[] temp, String base, String mobilePictureUrlBase) {
        String imageurl = NoteUtil.getSmallUrl(temp);
        if (!TextUtils.isEmpty(base) && imageurl.contains(base)) {
            if (!TextUtils.isEmpty(mobilePictureUrlBase)) {
                imageurl = imageurl.replace(base, mobilePictureUrlBase);
            }
        }
        return imageurl;
    }

    /**
     * With a single entry, index 0 is used for any size; otherwise BIG picks index 1 and any other
     * type picks index 0. For example, "a;b" with BIG resolves through getImageUrlBySize(temp, 1).
     */
    static String getImageURL(String[] temp, SHOWPICTURETYPEENUM type) {
        if (temp.length == 1) {
            return NoteUtil.getImageUrlBySize(temp, 0);
        } else if (type == SHOWPICTURETYPEENUM.BIG) {
            return NoteUtil.getImageUrlBySize(temp, 1);
        } else {
            return NoteUtil.getImageUrlBySize(temp, 0);
        }
    }

    public static void setContentImageText(NoteImageSpanHelper noteImageSpanHelper, TextView tv_content, String noteContent,
                                           SHOWPICTURETYPEENUM showPicType, int maxShowPicCount, boolean hasPicture, boolean isOriginReply, String smallPictureBase, String mobilePictureUrlBase) {
        String text = noteContent;
        String startTag = "[imgstart]";
        String endTag = "[imgend]";

        SpannableString spannableString = new SpannableString(text);
        int startIndex = 0;
        int endIndex = 0;
        int startTagLength = startTag.length();
        int endTagLength = endTag.length();
        int imageCount = 0;
        // The loop ends when indexOf finds no further start tag and returns -1. Each search
        // resumes at endIndex, so markers are handled left to right without overlap.
        while (startIndex >= 0) {
            startIndex = text.indexOf(startTag, endIndex);
            if (startIndex >= 0) {
                endIndex = text.indexOf(endTag, startIndex + startTagLength);
                // indexOf returns -1 when the end tag is missing, which fails this test. Trace for
                // "x[imgstart]a;b[imgend]": startIndex is 1, the end tag is found at 14, endIndex
                // becomes 22, and the URL text is substring(11, 14), which is "a;b".
                if (endIndex >= startIndex) {
                    endIndex = endIndex + endTagLength;
                    String imageurlstring = text.substring(startIndex + startTagLength, endIndex - endTagLength);
                    String temp[] = imageurlstring.split(";");

                    String srcUrl = getImageURL(temp, SHOWPICTURETYPEENUM.BIG);
                    UrlImageSpan noteImageSpan;
                    // A negative maxShowPicCount means no limit. Zero turns every image into a
                    // default span. A positive limit, such as 2, lets the first two images load
                    // and gives the third (imageCount 2) and any later ones a default span.
                    if (maxShowPicCount >= 0 && (maxShowPicCount <= 0 || imageCount >= maxShowPicCount)) {
                        noteImageSpan = noteImageSpanHelper.createDefaultSpan(tv_content, null, srcUrl, isOriginReply);
                    } else if (TextUtils.isEmpty(srcUrl) || showPicType == SHOWPICTURETYPEENUM.NONE) {
                        noteImageSpan = noteImageSpanHelper.createDefaultSpan(tv_content, null, srcUrl, isOriginReply);
                    } else {
                        final String mobileUrl = getMobilePictureUrl(temp, smallPictureBase, mobilePictureUrlBase);
                        final String smallUrl = getImageURL(temp, SHOWPICTURETYPEENUM.SMALL);
                        noteImageSpan = noteImageSpanHelper.createImageSpan(tv_content, smallUrl, mobileUrl, srcUrl, showPicType, isOriginReply);
                    }
                    // The span covers both tags and the URL text between them, so the image is
                    // drawn in place of the whole marker.
                    spannableString.setSpan(noteImageSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    imageCount++;
                } else {
                    // 缺少结束标记，停止解析
                    break;
                }
            }
        }
        tv_content.setText(spannableString, BufferType.SPANNABLE);
    }

}
