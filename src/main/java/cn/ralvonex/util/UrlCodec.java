/*
 * Wraps the JDK URL encoder and decoder, and returns null instead of throwing when either fails.
 */
package cn.ralvonex.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * URL编码与解码
 */
public class UrlCodec {

    private static final Pattern URL_PATTERN = Pattern.compile("http://((\\S)*)\\.forum\\.example/", Pattern.CASE_INSENSITIVE);

    public static String urlEncode(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            url = null;
        }
        return url;
    }

    public static String urlDecode(String url) {
        try {
            // Any '%' not followed by two hex digits is first escaped to "%25", so "50% off"
            // decodes to "50% off" instead of failing.
            url = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25"));
        } catch (Exception e) {
            url = null;
        }
        return url;
    }

}
