package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.User;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.CipherUtils;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys that sign the request headers, and the stored form of a user. The tree holds no separate
 * keys, so every signature uses the client's cached key (JniCipher.getCachedKey()).
 */
public class AppKeys {

    public static String getAppKey() {
        return JniCipher.getCachedKey();
    }

    public static String getServerKey() {
        return JniCipher.getCachedKey();
    }

    public static String getSignKey() {
        return JniCipher.getCachedKey();
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The user's JSON, encrypted with the cached key; null when encryption fails.
     */
    public static byte[] serializeUser(Context context, User user) throws JSONException {
        JSONObject json = new JSONObject();
        user.writeJson(json);
        return CipherUtils.encrypt(JniCipher.getCachedKey(), json.toString().getBytes(UTF8));
    }

    /**
     * Reverses serializeUser; null when the data does not decrypt.
     */
    public static User deserializeUser(Context context, byte[] data) throws JSONException {
        if (data == null) {
            return null;
        }
        byte[] text = CipherUtils.decrypt(JniCipher.getCachedKey(), data);
        if (text == null) {
            return null;
        }
        User user = new User();
        user.readJson(new JSONObject(new String(text, UTF8)));
        return user;
    }
}
