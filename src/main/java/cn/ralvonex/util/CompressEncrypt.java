package cn.ralvonex.util;

/**
 * Gzip and hex encryption of strings under the names the cache and login code use; the work is
 * SerializationUtils'.
 */
public class CompressEncrypt {

    /** Null when the string can't be compressed. */
    public static byte[] compress(String str) {
        try {
            return SerializationUtils.gzipString(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
