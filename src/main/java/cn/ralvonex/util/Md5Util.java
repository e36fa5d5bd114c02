/*
 * Computes MD5 digests of strings or bytes and returns them as lowercase hex, or null when
 * encoding, hashing or hex conversion fails.
 */
package cn.ralvonex.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Util {

    public final static String md5(String str) {
        return md5(str, null);
    }

    public final static String md5(String str, String charset) {
        byte[] data;
        if (charset == null) {
            // No charset means the platform default encoding.
            data = str.getBytes();
        } else {
            try {
                data = str.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return md5(data);
    }

    public final static String md5(byte[] data) {
        String md5string;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            md5string = toHex(md.digest());
        } catch (Exception e) {
            md5string = null;
        }

        return md5string;
    }

    public final static String toHex(byte data[]) {
        if (data == null || data.length == 0)
            return null;
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < data.length; ++i) {
            // Masking with 0xff makes the byte unsigned, and the padding gives two digits per
            // byte: 10 becomes 0a and -1 becomes ff, so a 16-byte digest gives 32 characters.
            int digit = data[i] & 0xff;
            if (digit < 16)
                hex.append("0");
            hex.append(Integer.toHexString(digit));
        }
        return hex.toString();
    }
}
