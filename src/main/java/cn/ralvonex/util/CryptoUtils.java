package cn.ralvonex.util;

/**
 * Another name for SerializationUtils' native-key decryption.
 */
public class CryptoUtils {

    public static String decryptWithNativeKey(String str) {
        return SerializationUtils.decryptWithNativeKey(str);
    }
}
