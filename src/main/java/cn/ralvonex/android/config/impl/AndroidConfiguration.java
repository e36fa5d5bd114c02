/*
 * Persists client state in the SharedPreferences supplied by ConfigurationImpl. The first-login
 * and download-dialog flags are plain booleans, and the advertise config and location are JSON
 * strings. Each setter opens an editor, writes or removes its one key, and commits. Readers return
 * null when the key is absent or its JSON cannot be parsed; they print the stack trace instead of
 * throwing.
 */
package cn.ralvonex.android.config.impl;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvonex.android.bo.AdvertiseConfig;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.bo.LocationBo;
import cn.ralvonex.config.impl.ConfigurationImpl;
import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端配置信息
 */
public class AndroidConfiguration extends ConfigurationImpl implements ConfigurationEx {

    /***
     * 是否是第一次登陆
     */
    private static final String CONFIGURATION_FIRSTLOGIN = "configuration_firstlogin";

    /***
     * 是否第一次使用下载图片diaog
     */
    private static final String CONFIGURATION_DOWNLOADIMAGEPICDIALOG = "configuration_downloadimagepic";

    /**
     * 启动参数
     **/
    private static final String CONFIGURATION_ADVERTISECONFIG = "configuration_advertiseconfig";

    /**
     * 位置信息
     */
    private static final String CONFIGURATION_LOCATIONINFO = "configuration_locationinfo";

    public AndroidConfiguration(Context context) {
        super(context);
    }

    public boolean isFirstLogin() {
        // Defaults to true, so a fresh install reports a first login until setFirstLogin(false)
        // has been committed.
        return super.getSharedPreferences().getBoolean(CONFIGURATION_FIRSTLOGIN, true);
    }

    public void setFirstLogin(boolean firstlogin) {
        SharedPreferences.Editor editor = super.getSharedPreferences().edit();
        editor.putBoolean(CONFIGURATION_FIRSTLOGIN, firstlogin);
        // commit writes synchronously before returning, so a read right after this call sees the
        // new value.
        editor.commit();
    }

    public AdvertiseConfig getAdvertiseConfig() {
        String advertiseConfigString = getSharedPreferences().getString(CONFIGURATION_ADVERTISECONFIG, null);
        if (advertiseConfigString != null) {
            try {
                // JSONUtil.parseString is given the target class, and its result is cast back. A
                // JSONException falls through to the null return below.
                return (AdvertiseConfig) JSONUtil.parseString(advertiseConfigString, AdvertiseConfig.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setAdvertiseConfig(AdvertiseConfig adConfig) {
        SharedPreferences.Editor editor = super.getSharedPreferences().edit();
        // Passing null clears the stored config, so getAdvertiseConfig then returns null.
        if (adConfig == null) {
            editor.remove(CONFIGURATION_ADVERTISECONFIG);
        } else {
            try {
                final String value = JSONUtil.toJson(adConfig);
                editor.putString(CONFIGURATION_ADVERTISECONFIG, value);
            } catch (JSONException e) {
                e.printStackTrace();
                // If serialization fails, the key is removed rather than left holding the previous
                // config. The key therefore holds either the new config or nothing.
                editor.remove(CONFIGURATION_ADVERTISECONFIG);
            }
        }
        editor.commit();
    }

    /**
     * One-shot flag: the first call finds the default true, writes false and returns true, and
     * every later call returns false. Reading therefore changes stored state.
     */
    public boolean isShowDownloadPictureDialog() {
        boolean ret = super.getSharedPreferences().getBoolean(CONFIGURATION_DOWNLOADIMAGEPICDIALOG, true);
        if (!ret)
            return false;
        else {
            SharedPreferences.Editor editor = super.getSharedPreferences().edit();
            editor.putBoolean(CONFIGURATION_DOWNLOADIMAGEPICDIALOG, false);
            editor.commit();
            return true;
        }
    }

    @Override
    public LocationBo getLocationInfo() {
        String locationInfoString = super.getSharedPreferences().getString(CONFIGURATION_LOCATIONINFO, null);
        if (locationInfoString != null) {
            try {
                return (LocationBo) JSONUtil.parseString(locationInfoString, LocationBo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setLocationInfo(LocationBo locationBo) {
        SharedPreferences.Editor editor = super.getSharedPreferences().edit();
        if (locationBo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // LocationBo writes its own fields into the JSONObject. Its text form is what
                // getLocationInfo later parses back into a LocationBo.
                locationBo.toJson(jsonObject);
                editor.putString(CONFIGURATION_LOCATIONINFO, jsonObject.toString());
            } catch (Exception e) {
                // If this step fails, nothing is written, so any location stored earlier stays in
                // place. setAdvertiseConfig removes its key in the same case.
                e.printStackTrace();
            }

        } else {
            editor.remove(CONFIGURATION_LOCATIONINFO);
        }
        editor.commit();
    }
}
