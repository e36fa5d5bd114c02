/*
 * Stores session and account values in a private SharedPreferences file named "configuration" and
 * exposes them through the SessionInfo interface. Every setter commits its change synchronously
 * before returning. The user object is kept as JSON encrypted with SerializationUtils' native key,
 * and the user name is stored separately in plain text. Several key names differ from the
 * accessors that use them, so each getter and setter pair is matched by the key string it shares.
 */
package cn.ralvonex.device.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.ralvonex.bo.User;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.util.JsonBeans;
import cn.ralvonex.util.SerializationUtils;

import org.json.JSONException;

/**
 * 系统设置的抽象类
 *
 */
@SuppressWarnings("unused")
public abstract class AbstractConfig implements SessionInfo {
    private final Context context;
    private final SharedPreferences prefs;

    public AbstractConfig(final Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    protected SharedPreferences getPrefs() {
        return prefs;
    }

    @Override
    public void setAccount(String account) {
        final Editor e = prefs.edit();
        // A null or empty account removes the stored key rather than storing an empty value.
        if (TextUtils.isEmpty(account)) {
            e.remove("configuration_lastloginuser");
        } else {
            e.putString("configuration_lastloginuser", account);
        }
        e.commit();
    }

    @Override
    public int getLevel() {
        // Returns 0 when nothing has been stored under this key.
        return prefs.getInt("configuration_currentversioncode", 0);
    }

    @Override
    public void setLevel(int level) {
        final Editor e = prefs.edit();
        e.putInt("configuration_currentversioncode", level);
        e.commit();
    }

    @Override
    public boolean isLoggedIn() {
        // Returns true when the key has never been written. setAutoLogin writes the same key.
        return prefs.getBoolean("configuration_applicationfirstrun", true);
    }

    @Override
    public void setAutoLogin(boolean f) {
        final Editor e = prefs.edit();
        e.putBoolean("configuration_applicationfirstrun", f);
        e.commit();
    }

    @Override
    public String getName() {
        return prefs.getString("configuration_loginusername", null);
    }

    @Override
    public User getUser() {
        // Returns null if nothing is stored, if decryption returns null, or if the JSON fails to
        // parse.
        String encrypted = prefs.getString("configuration_loginuser", null);
        if (null == encrypted) return null;
        String json = SerializationUtils.decryptWithNativeKey(encrypted);
        if (null == json) return null;
        try {
            return (User) JsonBeans.fromJson(json, User.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setUser(User user) {
        final Editor e = prefs.edit();
        // A null user clears both the name and the encrypted user.
        if (null == user) {
            e.remove("configuration_loginusername");
            e.remove("configuration_loginuser");
        } else {
            // The name is stored before serialisation. If encoding or encryption then fails, the
            // name is still committed while the encrypted user entry is removed.
            e.putString("configuration_loginusername", user.getUserName());
            String s = null;
            try {
                s = JsonBeans.toJson(user);
                s = SerializationUtils.encryptWithNativeKey(s);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (null == s) {
                e.remove("configuration_loginuser");
                e.commit();
                return;
            } else {
                e.putString("configuration_loginuser", s);
            }
        }
        e.commit();
    }


    @Override
    public String getDomain() {
        // Shares its key with setAccessToken, so it returns the last stored token, or null if none
        // has been stored.
        return prefs.getString("configuration_dailyautologin", null);
    }

    @Override
    public void setAccessToken(String token) {
        final Editor e = prefs.edit();
        e.putString("configuration_dailyautologin", token);
        e.commit();
    }
}
