package cn.ralvonex.util;

import java.io.IOException;

/**
 * Gzip and hex encryption of strings under the names the cache and login code use; the work is
 * SerializationUtils'.
 */
public class CompressEncrypt {

    public static byte[] compress(String str) throws IOException {
        return SerializationUtils.gzipString(str);
    }

    /** Null when the bytes aren't gzip data. */
    public static String uncompress(byte[] data) {
        return SerializationUtils.gunzipToString(data);
    }

    public static String encrypthexstring(String str) {
        return SerializationUtils.encryptWithNativeKey(str);
    }

    public static String decrypthexstring(String str) {
        return SerializationUtils.decryptWithNativeKey(str);
    }
}
