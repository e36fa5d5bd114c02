/*
 * Persists app-level settings and the logged-in user in a private SharedPreferences file named
 * "configuration", implementing Configuration through paired getters and setters. Each setter
 * opens an editor, changes one or two keys and commits synchronously. The login user is kept
 * twice: its user name as plain text, and the whole object as JSON passed through CompressEncrypt
 * into a hex string, which getLoginUser reverses. Subclasses reach the context and preferences
 * through the protected accessors and read further settings whose defaults come from string
 * resources.
 */
package cn.ralvonex.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvonex.bo.User;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;

/**
 * 配置实现, 抽象类
 * 
 */
public abstract class ConfigurationImpl implements Configuration {

    /**
     * Kept for resource lookups in getDefSettingValue; the preferences below are opened from it
     * once, in the constructor.
     */
    private final Context context;// 上下文

    /**
     * Opened once and reused by every getter and setter, so all of them read and write the same
     * preference file.
     */
    private final SharedPreferences sharedPreferences;// 偏好设置

    // 设置相关的资源名字
    private static final String CONFIGURATION_NAME = "configuration";

    private static final String CONFIGURATION_APPLICATIONFIRSTRUN = "configuration_applicationfirstrun";

    private static final String CONFIGURATION_CURRENTVERSIONCODE = "configuration_currentversioncode";

    private static final String CONFIGURATION_LASTLOGINUSER = "configuration_lastloginuser";

    private static final String CONFIGURATION_LOGINUSERNAME = "configuration_loginusername";

    private static final String CONFIGURATION_LOGINUSER = "configuration_loginuser";

    private static final String CONFIGURATION_DAILYAUTOLOGIN = "configuration_dailyautologin";

    public ConfigurationImpl(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取Context
     * 
     * @return Context对象
     */
    protected Context getContext() {
        return context;
    }

    /**
     * 获取SharedPreferences
     * 
     * @return SharedPreferences
     */
    protected SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    /**
     * 获取默认配置值
     * 
     * @param defId 配置id
     * @return 配置值
     */
    protected String getDefSettingValue(int defId) {
        return context.getResources().getString(defId);
    }

    /**
     * 获取String配置值
     * 
     * @param itemid 配置项
     * @param defTextId 默认字符串id
     * @return String配置值
     */
    protected String getStringSettingValue(String itemid, int defTextId) {
        // The resource default is looked up on every call, even when the key is already stored.
        return sharedPreferences.getString(itemid, getDefSettingValue(defTextId));
    }

    /**
     * 获取boolean配置值
     * 
     * @param itemid 配置项
     * @param defTextId 默认字符串id
     * @return boolean配置值
     */
    protected boolean getBooleanSettingValue(String itemid, int defTextId) {
        // A stored boolean wins; otherwise the resource string is parsed, where only "true" in any
        // letter case gives true, so a default of "yes" or "1" reads as false.
        return sharedPreferences.getBoolean(itemid, Boolean.parseBoolean(getDefSettingValue(defTextId)));
    }

    @Override
    public String getLastLoginUser() {
        return sharedPreferences.getString(CONFIGURATION_LASTLOGINUSER, null);
    }

    @Override
    public void setLastLoginUser(String user) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Null and empty names both remove the key, so getLastLoginUser then returns null rather
        // than an empty string.
        if (TextUtils.isEmpty(user)) {
            editor.remove(CONFIGURATION_LASTLOGINUSER);
        } else {
            editor.putString(CONFIGURATION_LASTLOGINUSER, user);
        }
        editor.commit();
    }

    @Override
    public int getCurrentVersionCode() {
        // 0 is returned until a version code has been stored.
        return sharedPreferences.getInt(CONFIGURATION_CURRENTVERSIONCODE, 0);
    }

    @Override
    public void setCurrentVersionCode(int versioncode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CONFIGURATION_CURRENTVERSIONCODE, versioncode);
        editor.commit();
    }

    @Override
    public boolean isApplicationFirstRun() {
        // Defaults to true, so a fresh install reports a first run until
        // setApplicationFirstRun(false) has been committed.
        return sharedPreferences.getBoolean(CONFIGURATION_APPLICATIONFIRSTRUN, true);
    }

    @Override
    public void setApplicationFirstRun(boolean isFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CONFIGURATION_APPLICATIONFIRSTRUN, isFirst);
        editor.commit();
    }

    @Override
    public String getLoginUserName() {
        return sharedPreferences.getString(CONFIGURATION_LOGINUSERNAME, null);
    }

    @Override
    public User getLoginUser() {
        // Null here means no user was saved, or setLoginUser(null) cleared it.
        String encyLoginUserInfo = sharedPreferences.getString(CONFIGURATION_LOGINUSER, null);
        User loginUserUser = null;
        if (encyLoginUserInfo != null) {
            // A null from decryption leaves the result null, as does a JSONException below, so
            // callers get null for missing and for unreadable data alike.
            String loginUserInfo = CompressEncrypt.decrypthexstring(encyLoginUserInfo);
            if (loginUserInfo != null) {
                try {
                    loginUserUser = (User) JSONUtil.parseString(loginUserInfo, User.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return loginUserUser;
    }

    @Override
    public void setLoginUser(User user) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both keys are dropped together, so getLoginUserName and getLoginUser both return null
        // afterwards.
        if (user == null) {
            editor.remove(CONFIGURATION_LOGINUSERNAME);
            editor.remove(CONFIGURATION_LOGINUSER);
        } else {
            // The plain user name is put before serialization is attempted, so it is still
            // committed when the encrypted record fails below.
            editor.putString(CONFIGURATION_LOGINUSERNAME, user.getUserName());// 保存用户名
            String loginUserInfo = null;
            try {
                loginUserInfo = JSONUtil.toJsonString(user);// 序列化并加密用户
                loginUserInfo = CompressEncrypt.encrypthexstring(loginUserInfo);
            } catch (Exception e) {
                e.printStackTrace();
                loginUserInfo = null;
            }
            // After a failed serialization or encryption the previous encrypted record is removed
            // rather than kept, so getLoginUser returns null while getLoginUserName can still
            // return the new name.
            if (loginUserInfo == null) {
                editor.remove(CONFIGURATION_LOGINUSER);
                editor.commit();
                return;
            }
            editor.putString(CONFIGURATION_LOGINUSER, loginUserInfo);
        }
        editor.commit();
    }

    @Override
    public String getDailyAutoLoginText() {
        return sharedPreferences.getString(CONFIGURATION_DAILYAUTOLOGIN, null);
    }

    @Override
    public void setDailyAutoLoginText(String dailyAutoLoginText) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CONFIGURATION_DAILYAUTOLOGIN, dailyAutoLoginText);
        editor.commit();
    }

}
