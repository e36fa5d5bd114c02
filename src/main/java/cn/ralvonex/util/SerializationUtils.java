/*
 * Packs Serializable objects into encrypted bytes and back. Writing goes object stream, then GZIP,
 * then CipherUtils encryption; reading undoes these steps in reverse, so both sides need the same
 * key. Hex helpers carry the cipher output as text, string encryption can take its key from
 * JniCipher, and plain GZIP helpers are included. Most failures print a stack trace and return
 * null.
 */
package cn.ralvonex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import cn.ralvonex.jni.JniCipher;

public class SerializationUtils {

    public static byte[] serializeWithKey(String key, Serializable object) {
        // The key text becomes bytes in the platform default charset, so both ends need the same
        // default for the keys to match.
        return serializeEncrypted(key.getBytes(), object);
    }


    public static Serializable deserializeWithKey(String key, byte[] byteArray) {
        return deserializeDecrypted(key.getBytes(), byteArray);
    }

    public static byte[] serializeEncrypted(byte[] key, Serializable object) {
        byte[] byteArray;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(object);
            byteArray = out.toByteArray();
            out.close();
            oos.close();
            if (byteArray == null) {
                return null;
            }
            byteArray = gzipBytes(byteArray);
            if (byteArray == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only the cipher step is outside the try, and its result is returned unchanged.
        return CipherUtils.encrypt(key, byteArray);
    }

    public static Serializable deserializeDecrypted(byte[] key, byte[] byteArray) {
        Serializable serializable = null;
        // A null from decryption ends the call before any stream is opened.
        byte[] dstByteArray = CipherUtils.decrypt(key, byteArray);
        if (dstByteArray == null)
            return null;
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        byte[] gzipByteArray = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(dstByteArray);
            GZIPInputStream zin = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Copies the inflated data 1 KB at a time until read returns -1.
            while ((offset = zin.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            zin.close();
            in.close();
            gzipByteArray = out.toByteArray();
            out.close();
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            return null;
        }
        if (gzipByteArray == null)
            return null;
        try {
            in = new ByteArrayInputStream(gzipByteArray);
            ObjectInputStream ois = new ObjectInputStream(in);
            Object object = ois.readObject();
            // A stream holding null fails this test, so the method returns null, the same result
            // as a read failure.
            if (object instanceof Serializable) {
                ois.close();
                in.close();
                serializable = (Serializable) object;
            }
        } catch (Exception e) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return serializable;
    }

    /**
     * 将byte数组转换成对应的16进制字符串
     */
    public static String toHexString(byte[] b) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255 before formatting. Byte -1
            // gives "ff", and 10 gives "a", which is padded to "0a". The whole text is upper-cased
            // at the end, so {10, -1} becomes "0AFF".
            String hexString = Integer.toHexString(0xFF & b[i]);
            if (hexString.length() == 1) {
                result.append("0").append(hexString);
            } else {
                result.append(hexString);
            }
        }
        return result.toString().toUpperCase();
    }

    /**
     * 将一个16进制字符串转化为byte数组
     */
    public static byte[] fromHexString(String hexString) {
        // Reads two characters per byte: "0aff" gives {10, -1}, because 255 cast to byte is -1. An
        // odd length drops the last character, and a non-hex character makes parseInt throw
        // NumberFormatException.
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            String subStr = hexString.charAt(i * 2) + "";
            subStr += hexString.charAt(i * 2 + 1);
            byteArray[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return byteArray;
    }

    public static String encryptWithNativeKey(String str) {
        return encryptString(JniCipher.getCachedKey(), str);
    }

    /**
     * 用于将字符串加密成16进制字符串
     */
    public static String encryptString(String key, String str) {
        // The cipher output is hex-encoded, giving twice as many characters as the cipher has
        // bytes. A null from the cipher gives null.
        byte[] arr = CipherUtils.encrypt(key, str.getBytes());
        if (arr != null) {
            str = SerializationUtils.toHexString(arr);
        } else {
            return null;
        }
        return str;
    }

    /**
     * 用于将加密的16进制字符串解密
     */
    public static String decryptString(String key, String str) {
        // fromHexString always returns an array, so this check always passes. Malformed hex throws
        // instead; decryptWithNativeKey catches that.
        byte[] arr = SerializationUtils.fromHexString(str);
        if (arr != null) {
            arr = CipherUtils.decrypt(key, arr);
            if (arr != null) {
                str = new String(arr);
            } else {
                return null;
            }
        } else {
            return null;
        }
        return str;
    }

    public static String decryptWithNativeKey(String str) {
        try {
            // Any exception, such as from malformed hex, is printed and turned into null.
            return decryptString(JniCipher.getCachedKey(), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将字符串进行GZIP压缩
     */
    public static byte[] gzipString(String src) throws IOException {
        return gzipBytes(src.getBytes());
    }

    /**
     * 将字符串字节码数组进行GZIP压缩
     */
    public static byte[] gzipBytes(byte[] byteArray) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gzipOutputStream.write(byteArray);
        // Closing the GZIP stream writes its trailer, so the buffer is read only after close;
        // reading it earlier would give a truncated archive.
        gzipOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 对字符串字节码数组进行GZIP解压缩
     */
    public static String gunzipToString(byte[] byteArray) {
        try {
            byte[] dstByte = gunzipBytes(byteArray);
            // Decodes with the default charset, matching getBytes in gzipString; any failure gives
            // null.
            return new String(dstByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对字符串字节码数组进行GZIP解压缩
     */
    public static byte[] gunzipBytes(byte[] byteArray) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
        byte[] buffer = new byte[1024];
        int offset = -1;
        while ((offset = gzipInputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, offset);
        }
        gzipInputStream.close();
        byteArrayInputStream.close();
        byte[] dstByteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return dstByteArray;
    }
}
