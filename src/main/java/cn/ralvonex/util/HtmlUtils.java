package cn.ralvonex.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 对HTML处理的工具类
 */
public class HtmlUtils {
    /**
     * Replacements run once each, in this order. "&amp;lt;" must come before "&amp;", or it would
     * become "&lt;" after the "&lt;" entry has already run. "&nbsp;" must come before "&nbsp", or
     * a stray ";" would be left.
     */
    static private String[][] HtmlCharTags = new String[][] { { "&#183;", "·" }, { "&#183", "·" }, { "&#8226;", "•" }, { "&#8226", "•" }, { "&lt;", "<" },
            { "&gt;", ">" }, { "&amp;lt;", "<" }, { "&amp;gt;", ">" }, { "&amp;", "&" }, { "&amp;", "&" },
            { "&quot;", "\"" }, { "&copy;", "©" }, { "&reg;", "®" }, { "&nbsp;", " " }, { "&nbsp", " " }, { "&#39;", "'" }, { "<br />", "\n" }, { "&times;", "×" } };

    /**
     * 过滤html标签
     * 
     * @param imputString
     */
    public static String getFilterTags(String imputString) {
        String htmlStr = imputString;
        String textStr = "";
        // A null input throws inside the try, so the method returns "" instead of null.
        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
            String regEx_html = "<([^>]*)>";

            // Script and style blocks are removed with their bodies before the generic tag strip.
            // Otherwise their code would be left behind as text.
            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            htmlStr = p_script.matcher(htmlStr).replaceAll("");

            Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            htmlStr = p_style.matcher(htmlStr).replaceAll("");

            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            htmlStr = p_html.matcher(htmlStr).replaceAll("");

            textStr = htmlStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return textStr;
    }

    /**
     * 过滤html
     * 
     * @param imputString
     */
    public static String filterHtml(String imputString) {
        // Tags are stripped before entities are decoded, so an encoded "&lt;b&gt;" survives as the
        // literal text "<b>". Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(imputString)) {
            String str = getFilterTags(imputString);           
            try {             
                for (int i = 0; i < HtmlCharTags.length; i++) {
                    str = str.replace(HtmlCharTags[i][0], HtmlCharTags[i][1]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return str;
        } else {
            return imputString;
        }
    }

    /**
     * 过滤标签的内容,然后对编码进行转换处理
     * 
     * @param content
     */
    public static String filterHtmlContent(String content) {
        String tChar1 = "\ue5f1"; // 左空格
        String tChar2 = "\ue5e5"; // 右空格
        String tStr = "\u3000\u3000";
        // Adds two U+3000 in front and maps both marker characters to U+3000. Null content throws
        // NullPointerException.
        content = tStr + content.replace(tChar1, "\u3000").replace(tChar2, "\u3000");
        // A single pass turns each run of four into two. A leading marker pair gives 2 + 2 = 4,
        // which drops back to 2.
        content = content.replace("\u3000\u3000\u3000\u3000", "\u3000\u3000");
        // A run of "<br>" or "<br/>" in any case becomes one "\n". "<br />" with a space does not
        // match.
        Pattern p = Pattern.compile("(<br>|<br/>)+", Pattern.CASE_INSENSITIVE);
        return p.matcher(content).replaceAll("\n");
    }

    /***
     * 移除文本中的Html标签
     * 
     * @param context
     */
    public static String removeTagFromText(String context) {
        if (!TextUtils.isEmpty(context)) {
            // Unlike getFilterTags, this keeps the text inside script and style blocks.
            String exp = "(<[^>]*>)";
            context = context.replaceAll(exp, "");
        }
        return context;
    }
    
    /** 转换HTML特殊字符 */
    public static String filterSpecialCharHtml(String inputString) {
        // Empty input gives null here, while filterHtml returns the input unchanged.
        if (TextUtils.isEmpty(inputString)) {
           return null;
        } else {
            String str = inputString;
            try {             
                for (int i = 0; i < HtmlCharTags.length; i++) {
                    str = str.replace(HtmlCharTags[i][0], HtmlCharTags[i][1]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return str;
        } 
    }
}
