/*
 * Small static helpers for URL encoding and decoding, for reading values out of a delimited
 * key-value string, and for recognizing URLs on one fixed domain. The integer reader builds on the
 * string reader, and each helper reports failure as null, false or a caller-supplied default
 * rather than throwing.
 */
package cn.ralvonex.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用方法
 */
public class Utils {
 
    public static String encodeURL(String text) {
        String str = null;
        try {
            // Any exception is swallowed, which leaves null as the result.
            str = URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {

        }
        return str;
    }

    public static String decodeURL(String text) {
        String result = null;
        try {
            // The one-argument decode uses the platform default charset; a malformed % sequence
            // throws and leaves null.
            result = URLDecoder.decode(text);
        } catch (Exception e) {

        }
        return result;
    }

    public static String getParamsValue(String params, String name, char splitChar) {
        String str = null;
        if ((params == null) || (name == null))
            return null;
        // Takes the first occurrence at the start or right after a split character, so a name
        // that is a suffix of another key does not match inside that key.
        int index = params.indexOf(name);
        while (index > 0 && params.charAt(index - 1) != splitChar)
            index = params.indexOf(name, index + 1);
        if (index >= 0) {
            // Skips exactly one character after the name, taken to be the separator such as '='.
            // Example with "xa=1&a=2", name "a" and '&': the first hit at 1 follows 'x', the next
            // hit at 5 follows '&', valueStart is 7, and no later '&' exists, so "2" is returned.
            int valueStart = index + name.length() + 1;
            if (valueStart < params.length()) {
                int endIndex = params.indexOf(splitChar, valueStart);
                if (endIndex > 0)
                    str = params.substring(valueStart, endIndex);
                else
                    str = params.substring(valueStart);
            }
        }
        return str;
    }

    public static int getParamsIntValue(String params, String name, char splitChar, int defaultValue) {
        int result = defaultValue;
        String value = getParamsValue(params, name, splitChar);
        if (value == null)
            return defaultValue;
        try {
            // A missing key and text such as "12x", which Integer.parseInt rejects, both yield
            // defaultValue.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    private static final String ralvonex_url="http://((\\S)*)\\.tianya\\.cn/";
    private static final Pattern mExpressPatten = Pattern.compile(ralvonex_url,
            Pattern.CASE_INSENSITIVE);
	public static final boolean isRalvonexUrl(String url) {
		boolean retResult = false;
		// do-while(false) acts as a block that break can leave early; the result stays false
		// unless the pattern matches.
		do {
			if (TextUtils.isEmpty(url)) {
				break;
			}

			// This prefix test is case-sensitive, although the pattern itself is compiled
			// case-insensitive.
			if (!url.startsWith("http://")) {
				break;
			}

			Matcher m = mExpressPatten.matcher(url);
			// lookingAt anchors only at the start, so any path after the domain's trailing slash
			// is allowed.
			if (m.lookingAt()) {
				retResult = true;
				break;
			}

		} while (false);
	
		return retResult;
	}

}
