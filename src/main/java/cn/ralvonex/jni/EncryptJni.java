package cn.ralvonex.jni;

/**
 * The Java side of the native cipher library. The library is not part of this tree, so loading it
 * fails with an Error; JniCipher catches that and falls back to its own path.
 */
class EncryptJni {
    static {
        System.loadLibrary("EncryptJni");
    }

    static native byte[] encryptData(byte[] data);

    static native String getUserkey();
}
