/*
 * Stores app settings in the SharedPreferences that getPrefs supplies, one key per value. Each
 * getter reads its key with a fixed default. Each setter opens an editor, writes one key and calls
 * commit, which writes synchronously on the calling thread. Getters and setters are paired by the
 * key string rather than by their names, so setVcode feeds getMode and setLoadComplete feeds
 * isActive. The ad time record is kept as a JSON string.
 */
package cn.ralvonex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.ralvonex.android.advert.AdTimeRecord;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.device.config.AbstractConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPreferences extends AbstractConfig implements SplashSettings {
    public ConfigPreferences(Context context) {
        super(context);
    }

    @Override
    public int getLaunchCount() {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt("configuration_tianyaeventmaxyear", 0);
    }

    @Override
    public void setLaunchCount(int count) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putInt("configuration_tianyaeventmaxyear", count);
        editor.commit();
    }

    @Override
    public long getLastTime() {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong("configuration_lastclearcachetime", 0);
    }

    @Override
    public void setLastTime(long time) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putLong("configuration_lastclearcachetime", time);
        editor.commit();
    }

    /**
     * Reads false until setPopWindowInMain writes the key.
     */
    public boolean hasPopWindowInMain() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("configuration_has_pop_window_in_main", false);
    }

    public void setPopWindowInMain(boolean has) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean("configuration_has_pop_window_in_main", has);
        editor.commit();
    }


    @Override
    public void setEnabled(boolean isUpdateEnabled) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean("configuration_updatecheck", isUpdateEnabled);
        editor.commit();
    }

    @Override
    public boolean hasFlag(String index) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(index, true);
    }

    @Override
    public void setFlag(String index, boolean update) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean(index, update);
        editor.commit();
    }

    public void setCompleteDownloadId(long completeDownloadId) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        // getStoredTime reads this same key.
        editor.putLong("completeDownloadId", completeDownloadId);
        editor.commit();
    }

    @Override
    public long getStoredTime() {
        SharedPreferences prefs = getPrefs();
        // Reads -1 when setCompleteDownloadId has never run.
        return prefs.getLong("completeDownloadId", -1);
    }

    public void setVcode(int vcode) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putInt("configuration_vcode", vcode);
        editor.commit();
    }

    @Override
    public int getMode() {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt("configuration_vcode", -1);
    }

    public void setApkName(String apkName) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putString("configuration_apk_name", apkName);
        editor.commit();
    }

    public String getApkName() {
        SharedPreferences prefs = getPrefs();
        // Null until setApkName has stored a name.
        return prefs.getString("configuration_apk_name", null);
    }

    public void setLoadComplete(boolean isloadComplete) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putBoolean("configuration_load_complete", isloadComplete);
        editor.commit();
    }

    @Override
    public boolean isActive() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("configuration_load_complete", false);
    }

    @Override
    public int getIntOrDefault(int key) {
        SharedPreferences prefs = getPrefs();
        // The key is built from the number, so key 3 reads configuration_3 and gives -1 when that
        // key is absent.
        return prefs.getInt("configuration_" + key, -1);
    }

    @Override
    public void setStoredTime(long time) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        editor.putLong("configuration_download_tysq", time);
        editor.commit();
    }

    @Override
    public long getTimestamp() {
        SharedPreferences prefs = getPrefs();
        // Reads 0 when setStoredTime has never run.
        return prefs.getLong("configuration_download_tysq", 0);
    }

    @Override
    public AdTimeRecord getAdTimes() {
        SharedPreferences prefs = getPrefs();
        String detail = prefs.getString("configuration_cyadvertiseconfig", null);
        if (detail == null) return null;
        JSONObject descElement = null;
        try {
            descElement = new JSONObject(detail);
            AdTimeRecord record = new AdTimeRecord();
            record.readFromJson(descElement);
            return record;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setAdTimes(AdTimeRecord cyAdvertiseConfig) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // A null record removes the key, so the next getAdTimes returns null.
        if (cyAdvertiseConfig == null) {
            editor.remove("configuration_cyadvertiseconfig");
        } else {
            try {
                JSONObject buffer = new JSONObject();
                cyAdvertiseConfig.writeToJson(buffer);
                editor.putString("configuration_cyadvertiseconfig", buffer.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                editor.remove("configuration_cyadvertiseconfig");
            }
        }
        editor.commit();
    }
}
