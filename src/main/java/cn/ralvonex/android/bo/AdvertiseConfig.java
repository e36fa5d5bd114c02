/*
 * Holds four optional close times for ad placements and converts them to and from a JSONObject as
 * epoch-millisecond longs. parse reads each key on its own and sets the field to null when the key
 * is absent. toJson removes the key when the field is null, so toJson followed by parse on the
 * same object gives back equal times. Callers can therefore use null as the only marker for no
 * time recorded.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.JsonParsable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告的配置信息
 * 
 */
public class AdvertiseConfig implements JsonParsable {

    /* 当前关闭的时间 */
    private Date hotCloseTime;

    private Date noteCloseTime;

    private Date moduleCloseTime;

    private Date myRalvonexEventAdBannerCloseTime;

    public Date getHotCloseTime() {
        return hotCloseTime;
    }

    public void setHotCloseTime(Date closeTime) {
        this.hotCloseTime = closeTime;
    }

    public Date getNoteCloseTime() {
        return noteCloseTime;
    }

    public void setNoteCloseTime(Date closeTime) {
        this.noteCloseTime = closeTime;
    }

    public Date getModuleCloseTime() {
        return moduleCloseTime;
    }

    public void setModuleCloseTime(Date moduleCloseTime) {
        this.moduleCloseTime = moduleCloseTime;
    }

    public Date getRalvonexEventAdBannerCloseTime() {
        return myRalvonexEventAdBannerCloseTime;
    }

    public void setRalvonexEventAdBannerCloseTime(Date eventBannerCloseTime) {
        this.myRalvonexEventAdBannerCloseTime = eventBannerCloseTime;
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        // Keys are read in a fixed order. getLong throws JSONException for a value it cannot read
        // as a long, so a bad value stops parsing with earlier fields already replaced and later
        // ones untouched. A value of 1500 becomes a Date 1.5 seconds after the epoch.
        if (data.has("hotCloseTime")) {
            hotCloseTime = new Date(data.getLong("hotCloseTime"));
        } else {
            // Cleared explicitly so that parsing into a reused instance never keeps a time left
            // over from an earlier object.
            hotCloseTime = null;
        }

        if (data.has("noteCloseTime")) {
            noteCloseTime = new Date(data.getLong("noteCloseTime"));
        } else {
            noteCloseTime = null;
        }

        if (data.has("moduleCloseTime")) {
            moduleCloseTime = new Date(data.getLong("moduleCloseTime"));
        } else {
            moduleCloseTime = null;
        }

        // The JSON key "ralvonexEventCloseTime" differs from the field name. toJson writes the same
        // key, so the two must be changed together.
        if (data.has("ralvonexEventCloseTime")) {
            myRalvonexEventAdBannerCloseTime = new Date(data.getLong("ralvonexEventCloseTime"));
        } else {
            myRalvonexEventAdBannerCloseTime = null;
        }

    }

    /*
     * (non-Javadoc)
     * @see cn.ralvonex.bo.JsonParsable#toJson(org.json.JSONObject)
     */
    @Override
    public void toJson(JSONObject jsonObject) throws JSONException {
        // Removing the key instead of writing null keeps the output in step with parse, which
        // treats a missing key as null. It also drops any stale value if jsonObject already held
        // this key.
        if (hotCloseTime == null) {
            jsonObject.remove("hotCloseTime");
        } else {
            jsonObject.put("hotCloseTime", hotCloseTime.getTime());
        }
        if (noteCloseTime == null) {
            jsonObject.remove("noteCloseTime");
        } else {
            jsonObject.put("noteCloseTime", noteCloseTime.getTime());

        }

        if (moduleCloseTime == null) {
            jsonObject.remove("moduleCloseTime");
        } else {
            jsonObject.put("moduleCloseTime", moduleCloseTime.getTime());
        }

        if (myRalvonexEventAdBannerCloseTime == null) {
            jsonObject.remove("ralvonexEventCloseTime");
        } else {
            jsonObject.put("ralvonexEventCloseTime", myRalvonexEventAdBannerCloseTime.getTime());
        }
    }

}
