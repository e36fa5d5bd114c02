package cn.ralvonex.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of cached and stored data: AES with a 128-bit key made from the MD5 of the
 * given key. Any failure gives null.
 */
public class CipherUtils {

    public static byte[] encrypt(String key, byte[] data) {
        return key == null ? null : encrypt(key.getBytes(), data);
    }

    public static byte[] decrypt(String key, byte[] data) {
        return key == null ? null : decrypt(key.getBytes(), data);
    }

    public static byte[] encrypt(byte[] key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
