/*
 * Converts note text that embeds images as [imgstart]links[imgend] tags. It can cut the text to a
 * character budget with or without keeping the tags, strip the tags or replace them with a
 * placeholder, and read the ';'-separated small, middle and large links out of each tag. The three
 * scanning methods walk the text with indexOf from prefix to postfix, while the extraction and
 * replacement methods use the regex constants. getReplyContent combines the truncation methods
 * with a NoteContent's author, floor and date to build a quoted reply. Every member is static and
 * only constants are shared.
 */
package cn.ralvonex.util;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.RalvonexImage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 转换工具类
 */
public class NoteContentUtils {

    /**
     * Group 1 captures everything between the tags, which cannot contain '[' or ']'; e.g.
     * "[imgstart]s.jpg;m.jpg[imgend]" yields "s.jpg;m.jpg".
     */
    public static final String EXPRESSION_IMAGE = "\\[imgstart\\]([^\\[\\]]+)\\[imgend\\]";
    /**
     * Same as EXPRESSION_IMAGE but also consumes one newline right after the closing tag.
     */
    private static final String EXPRESSION_IMAGE_WITHLINE = "\\[imgstart\\]([^\\[\\]]+)\\[imgend\\]\\\n";
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, so tags such as [IMGSTART] also match through this
     * compiled pattern.
     */
    public static final Pattern NOTE_IMAGE_EXPRESSION_PATERN = Pattern.compile(EXPRESSION_IMAGE, 2);
    public static final String IMG_PREFIX = "[imgstart]";
    public static final String IMG_POSTFIX = "[imgend]";
    public static final String IMG_SPLIT = ";";

    /**
     * Separator appended after each quoted reply: a newline, a run of em dashes, and a newline.
     */
    public static final String NOTE_REPLY_SPLT_CHARS = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n";
    private static final String TAG = "NoteContentUtils";

    public static final String NOTE_PICTURE = "[图片]";
    public static final String NOTE_PICTURE_WITHRETURN = "\n[图片]";
    /**
     * Variants of the separator indented with two ideographic spaces; the _REG pattern matches the
     * first variant together with any spaces and newlines around it.
     */
    public static final String NOTE_REPLY_SPLT_CHARS_WITHBLANK = "\n\u3000\u3000\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
    public static final String NOTE_REPLY_SPLT_CHARS_WITHBLANK2 = "\n\u3000\u3000\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n";
    public static final String NOTE_REPLY_SPLT_CHARS_WITHBLANK_REG = "[ \n]+\u3000\u3000\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 [ \n]+";

    public static final int NOTE_CONTENTPAGE_SIZE = 100;

    public static final String NOTE_ITEM_TYPE_PUBLIC = "主版";

    public static final String NOTE_ITEM_TYPE_LAIBA = "来吧";

    /**
     * 截取内容（取文字固定长度，图片数量不超过指定值）
     * 
     * @param content
     * @param wordCount
     * @param picMaxCount
     * @return
     */
    public static String getNoteContentWithImageTag(String content, int wordCount, int picMaxCount) {
        if (!TextUtils.isEmpty(content)) {
            String prefix = IMG_PREFIX;
            String postfix = IMG_POSTFIX;
            int pos = content.indexOf(prefix, 0);
            // Content with no image tag is returned whole, without applying wordCount.
            if (pos < 0) {
                return content;
            }
            int len = prefix.length();
            int posfixLen = postfix.length();
            int currentPos = 0;
            StringBuilder sb = new StringBuilder();
            int picCount = 0;
            // wordage counts only characters outside tags; tag text never uses up wordCount.
            int wordage = 0;
            while (true) {
                int picstart = content.indexOf(prefix, currentPos);
                // When picstart is -1 this search starts at len - 1, but picend is only read
                // inside the picstart >= 0 branch.
                int picend = content.indexOf(postfix, len + picstart);
                if (picstart >= 0) {
                    String originUrl = content.substring(currentPos, picstart);
                    int length = originUrl.length();
                    // Text before the next tag overflows the budget: keep only the remaining
                    // wordCount - wordage characters, mark the cut with "..." and stop, so every
                    // later tag is dropped.
                    if (length + wordage > wordCount) {
                        sb.append(originUrl.subSequence(0, wordCount - wordage) + "...");
                        break;
                    } else {
                        wordage += length;
                        sb.append(originUrl);
                    }

                    if (picend >= 0) {
                        int nextPos = picend + posfixLen;
                        // Tags past picMaxCount are skipped while the scan goes on after them.
                        // Example: "abc[imgstart]u1[imgend]defgh" with wordCount 5 and picMaxCount
                        // 1 keeps "abc" (wordage 3) and the tag, then only "de" of "defgh" fits,
                        // giving "abc[imgstart]u1[imgend]de...".
                        if (picCount < picMaxCount) {
                            String urlText = content.substring(picstart, nextPos);
                            sb.append(urlText);
                            ++picCount;
                        }
                        currentPos = nextPos;
                        continue;
                    } else {
                        // An opening tag with no closing tag: the prefix is dropped and everything
                        // after it is treated as plain text for the final cut.
                        originUrl = content.substring(picstart + len);
                        length = originUrl.length();
                        if (length + wordage > wordCount) {
                            sb.append(originUrl.subSequence(0, wordCount - wordage) + "...");
                        } else {
                            sb.append(originUrl);
                        }

                        break;
                    }
                } else {
                    // No more tags: the remaining text gets the same budget check and the loop
                    // ends.
                    String text = content.substring(currentPos);
                    int textLength = text.length();
                    if (textLength + wordage > wordCount) {
                        sb.append(text.subSequence(0, wordCount - wordage) + "...");
                    } else {
                        wordage += textLength;
                        sb.append(text);
                    }

                    break;
                }
            }

            return sb.toString();
        }

        return content;
    }

    /**
     * 截取内容（取文字固定长度，去除图片）
     * 
     * @param content
     * @param wordCount
     * @return
     */
    public static String getNoteContentWithoutImageTag(String content, int wordCount) {
        if (!TextUtils.isEmpty(content)) {
            String prefix = IMG_PREFIX;
            String postfix = IMG_POSTFIX;
            int pos = content.indexOf(prefix, 0);
            // As in getNoteContentWithImageTag, content without a tag comes back uncut.
            if (pos < 0) {
                return content;
            }
            int len = prefix.length();
            int posfixLen = postfix.length();
            int currentPos = 0;
            StringBuilder sb = new StringBuilder();
            int wordage = 0;
            while (true) {
                int picstart = content.indexOf(prefix, currentPos);
                int picend = content.indexOf(postfix, len + picstart);
                if (picstart >= 0) {
                    String originUrl = content.substring(currentPos, picstart);
                    int length = originUrl.length();
                    if (length + wordage > wordCount) {
                        sb.append(originUrl.subSequence(0, wordCount - wordage) + "...");
                        break;
                    } else {
                        wordage += length;
                        sb.append(originUrl);
                    }

                    // A complete tag is skipped entirely here, so the output never holds a
                    // complete tag; text cutting and the unclosed-tag case work as in
                    // getNoteContentWithImageTag.
                    if (picend >= 0) {
                        int nextPos = picend + posfixLen;
                        currentPos = nextPos;
                        continue;
                    } else {
                        originUrl = content.substring(picstart + len);
                        length = originUrl.length();
                        if (length + wordage > wordCount) {
                            sb.append(originUrl.subSequence(0, wordCount - wordage) + "...");
                        } else {
                            sb.append(originUrl);
                        }

                        break;
                    }
                } else {
                    String text = content.substring(currentPos);
                    int textLength = text.length();
                    if (textLength + wordage > wordCount) {
                        sb.append(text.subSequence(0, wordCount - wordage) + "...");
                    } else {
                        wordage += textLength;
                        sb.append(text);
                    }

                    break;
                }
            }

            return sb.toString();
        }

        return content;
    }

    /**
     * 去除帖子里面的图片标签
     * 
     * @param pOriginContent
     * @return
     */
    public static String clearNoteContentImageTag(String pOriginContent) {
        if (!TextUtils.isEmpty(pOriginContent)) {
            String prefix = NoteContentUtils.IMG_PREFIX;
            String postfix = NoteContentUtils.IMG_POSTFIX;
            int pos = pOriginContent.indexOf(prefix, 0);
            if (pos < 0) {
                return pOriginContent;
            }
            int len = prefix.length();
            int posfixLen = postfix.length();
            int currentPos = 0;
            StringBuilder sb = new StringBuilder();
            // Keeps all text outside complete tags and applies no length limit.
            while (currentPos >= 0) {
                int picstart = pOriginContent.indexOf(prefix, currentPos);
                int picend = pOriginContent.indexOf(postfix, len + picstart);
                if (picstart >= 0) {
                    String originUrl = pOriginContent.substring(currentPos, picstart);
                    sb.append(originUrl);

                    if (picend >= 0) {
                        int nextPos = picend + posfixLen;
                        currentPos = nextPos;
                        continue;
                    } else {
                        // Unclosed tag: skip only the prefix so the text after it is kept; the
                        // next pass then finds a later prefix or appends the rest and exits.
                        currentPos = picstart + len;
                    }
                } else {
                    String text = pOriginContent.substring(currentPos);
                    sb.append(text);
                    break;
                }
            }

            return sb.toString();
        }

        return pOriginContent;
    }

    /**
     * 提取图片链接
     * 
     * @param imageList
     * @param pContent
     * @return
     */
    public static List<String> getNoteContentImage(List<String> imageList, String pContent) {
        if (!TextUtils.isEmpty(pContent)) {
            // Adds each distinct tag body to the caller's list, which is changed in place and
            // returned; bodies already in the list, from earlier calls or from repeats in this
            // text, are not added again. The whole body is stored, so a ';'-separated tag gives
            // one string, not one per link.
            Matcher matcher = NOTE_IMAGE_EXPRESSION_PATERN.matcher(pContent);
            String key;
            while (matcher.find()) {
                key = matcher.group(1);
                if (!imageList.contains(key)) {
                    imageList.add(key);
                }
            }
        }

        return imageList;
    }

    /**
     * 提取原图链接
     * 
     * @param pContent
     * @return
     */

    public static List<RalvonexImage> getNoteContentImage(String pContent) {
        // Empty content gives null, while non-empty content with no tags gives an empty list.
        List<RalvonexImage> imageList = null;
        if (!TextUtils.isEmpty(pContent)) {
            imageList = new ArrayList<RalvonexImage>();
            Matcher matcher = NOTE_IMAGE_EXPRESSION_PATERN.matcher(pContent);
            String key = null;
            String[] imageLinks = null;
            RalvonexImage ralvonexImage = null;
            while (matcher.find()) {
                key = matcher.group(1);
                // Links map by position to small, middle and large; e.g. "s.jpg;m.jpg" sets small
                // and middle and leaves large unset, and any fourth link is ignored.
                imageLinks = key.split(";");
                ralvonexImage = new RalvonexImage();
                int length = imageLinks.length;
                if (length >= 1) {
                    ralvonexImage.setSmallUri(imageLinks[0]);
                }
                if (length >= 2) {
                    ralvonexImage.setMiddleUri(imageLinks[1]);
                }
                if (length >= 3) {
                    ralvonexImage.setLargeUri(imageLinks[2]);
                }

                imageList.add(ralvonexImage);
            }
        }

        return imageList;
    }

    /**
     * 提取第一张图片的链接
     * 
     * @param pContent
     * @return
     */
    public static RalvonexImage getFirstNoteContentImage(String pContent) {
        RalvonexImage ralvonexImage = null;
        if (!TextUtils.isEmpty(pContent)) {
            Matcher matcher = NOTE_IMAGE_EXPRESSION_PATERN.matcher(pContent);
            String key = null;
            String[] imageLinks = null;
            // Same mapping as getNoteContentImage(String) but only for the first match; null when
            // there is none.
            if (matcher.find()) {
                key = matcher.group(1);
                imageLinks = key.split(";");
                ralvonexImage = new RalvonexImage();
                int length = imageLinks.length;
                if (length >= 1) {
                    ralvonexImage.setSmallUri(imageLinks[0]);
                }
                if (length >= 2) {
                    ralvonexImage.setMiddleUri(imageLinks[1]);
                }
                if (length >= 3) {
                    ralvonexImage.setLargeUri(imageLinks[2]);
                }
            }
        }

        return ralvonexImage;
    }

    /**
     * 将内容中的图片替换为文字
     * 
     * @param pContent
     * @return
     */
    public static String replaceNoteContentImageAsText(String pContent) {
        // String.replaceAll compiles EXPRESSION_IMAGE without the case-insensitive flag, so only
        // lowercase tags become the [图片] placeholder here.
        return !TextUtils.isEmpty(pContent) ? pContent.replaceAll(EXPRESSION_IMAGE, NOTE_PICTURE) : pContent;
    }

    /**
     * 将内容中的图片地址去除
     * 
     * @param pContent
     * @return
     */
    public static String removeNoteContentImageUrl(String pContent) {
        if (!TextUtils.isEmpty(pContent)) {
            // Tags followed by a newline are removed first so their line break goes with them; the
            // second pass removes tags with no newline after them. In the reverse order those line
            // breaks would stay behind.
            pContent = pContent.replaceAll(EXPRESSION_IMAGE_WITHLINE, "");
            pContent = pContent.replaceAll(EXPRESSION_IMAGE, "");
        }
        return pContent;

    }

    /**
     * 内容中是否包含图片
     * 
     * @param pContent
     * @return
     */
    public static boolean hasContentImage(String pContent) {
        if (!TextUtils.isEmpty(pContent)) {
            // Only the opening tag is checked, case-sensitively, so an unclosed [imgstart] still
            // counts.
            return pContent.indexOf("[imgstart]") >= 0 ? true : false;
        }

        return false;
    }

    /**
     * 获取回复内容
     * 
     * @param noteContent
     * @param userTrueNamelist
     * @param wordCount
     * @param clearImageTag
     * @return
     */
    public static String getReplyContent(NoteContent noteContent, SparseArray<String> userTrueNamelist, int wordCount, boolean clearImageTag) {
        // Builds a header of name, floor and full date, then at most wordCount characters of body,
        // then NOTE_REPLY_SPLT_CHARS; a null note gives null.
        if (noteContent != null) {
            StringBuilder sb = new StringBuilder();
            int authorId = noteContent.getAuthorId();
            // A true name stored under the author id is used as is; otherwise the author name is
            // shown with an @ prefix.
            if (userTrueNamelist != null && userTrueNamelist.indexOfKey(authorId) >= 0) {
                sb.append(userTrueNamelist.get(authorId));
            } else {
                sb.append("@").append(noteContent.getAuthor());
            }
            sb.append("  ");
            // A step number above zero prints as that floor followed by 楼; zero or less marks the
            // original poster with 楼主.
            if (noteContent.getStepNumber() > 0) {
                sb.append(noteContent.getStepNumber());
                sb.append("楼  ");
            } else {
                sb.append("楼主").append("  ");
            }

            sb.append(DateUtils.convertDateToFullString(noteContent.getTime())).append("\n");
            // A wordCount of zero or less, or empty content, leaves only the header and the
            // separator.
            if (wordCount > 0 && !TextUtils.isEmpty(noteContent.getContent())) {
                if (noteContent.hasPicture()) {
                    String contentText;
                    if (clearImageTag) {
                        contentText = NoteContentUtils.getNoteContentWithoutImageTag(noteContent.getContent(), wordCount);
                    } else {
                        // Keeping tags allows at most one image in the quoted body.
                        contentText = NoteContentUtils.getNoteContentWithImageTag(noteContent.getContent(), wordCount, 1);
                    }
                    // The first pass collapses repeated newlines; the second turns any run of two
                    // or more spaces or newlines, plain double spaces included, into one newline.
                    contentText = contentText.replaceAll("[\\n]{2,}", "\n").replaceAll("[ \\n]{2,}", "\n");
                    sb.append(contentText);

                } else {
                    // Picture-free content is cut with substring and gets no "..." marker, unlike
                    // the tag-aware paths.
                    if (noteContent.getContent().length() > wordCount) {
                        sb.append(noteContent.getContent().substring(0, wordCount));
                    } else {
                        sb.append(noteContent.getContent());
                    }
                }
            }

            sb.append(NOTE_REPLY_SPLT_CHARS);

            return sb.toString();
        }

        return null;
    }

}
