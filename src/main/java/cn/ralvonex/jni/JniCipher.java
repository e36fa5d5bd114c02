/*
 * Wraps a native encryption routine. encrypt passes non-empty data to EncryptJni and, if that call
 * throws anything, logs it and returns XorDecoder's output instead; null or empty input comes back
 * unchanged. getUserKey asks the native side for a key and yields null on failure. getCachedKey
 * builds a key once in Java and keeps it in a shared AtomicReference for all later callers.
 */
package cn.ralvonex.jni;

import cn.ralvonex.util.XorDecoder;

import java.util.concurrent.atomic.AtomicReference;

public class JniCipher {
    private static AtomicReference<String> cacheKey = new AtomicReference<>();

    public static byte[] encrypt(byte[] data) {
        byte[] encryptData = data;
        if (data != null && data.length != 0) {
            try {
                encryptData = EncryptJni.encryptData(data);
            } catch (Throwable t) {
                t.printStackTrace();
                encryptData = XorDecoder.xorDecode(data);
            }
        }
        return encryptData;
    }

    public static String getUserKey() {
        String key = null;

        try {
            key = EncryptJni.getUserkey();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Returning from finally gives null whenever the native call throws.
            return key;
        }
    }

    /**
     * 获取加密秘钥，不采用so文件方案
     */
    public static String getCachedKey() {
        String key = cacheKey.get();
        if (key == null) {
            // The second read under the lock stops two racing threads from both building and
            // storing the key.
            synchronized (cacheKey) {
                key = cacheKey.get();
                if (key == null) {
                    if (key == null) {
                        key = buildDefaultKey();
                    }
                    cacheKey.set(key);
                }
            }
        }
        return key;
    }

    @Deprecated
    private static String buildDefaultKey() {
        // TODO 此办法应该逐步放弃掉。
        return "ralvonex" + ("ralvonex".substring(1, 2)) + "phone " + ("ralvonex".substring
                (2, 4)) + "d " + ("ralvonex".substring(2, 4)) + "dro" + ("ralvonex".substring
                (1, 2)) + "d";
    }
}
