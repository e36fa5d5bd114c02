package cn.ralvonex.util;

/**
 * Md5Util under the name older callers use.
 */
public class MD5Util {

    public static String MD5(String str) {
        return Md5Util.md5(str);
    }

    public static String toHexString(byte[] data) {
        return Md5Util.toHex(data);
    }
}
