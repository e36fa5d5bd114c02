/*
 * Holds the last close time of four ad slots, the upper banner and three feed positions, and
 * copies them to and from a JSONObject as epoch milliseconds. AdUtils.recordClose sets a time and
 * AdUtils.isCloseExpired reads it. A null time means the slot has no recorded close and is stored
 * as an absent key.
 */
package cn.ralvonex.android.advert;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTimeRecord {

    private Date upperBannerCloseTime;

    public Date getUpperBannerCloseTime() {
        return upperBannerCloseTime;
    }

    public void setUpperBannerCloseTime(final Date upperBannerCloseTime) {
        this.upperBannerCloseTime = upperBannerCloseTime;
    }

    private Date feedOneCloseTime;

    public Date getFeedOneCloseTime() {
        return feedOneCloseTime;
    }

    public void setFeedOneCloseTime(final Date feedOneCloseTime) {
        this.feedOneCloseTime = feedOneCloseTime;
    }

    private Date feedTwoCloseTime;

    public Date getFeedTwoCloseTime() {
        return feedTwoCloseTime;
    }

    public void setFeedTwoCloseTime(final Date feedTwoCloseTime) {
        this.feedTwoCloseTime = feedTwoCloseTime;
    }

    private Date feedThreeCloseTime;

    public Date getFeedThreeCloseTime() {
        return feedThreeCloseTime;
    }

    public void setFeedThreeCloseTime(Date feedThreeCloseTime) {
        this.feedThreeCloseTime = feedThreeCloseTime;
    }

    /**
     * Every field is overwritten, so a key missing from the JSON resets that time to null. A
     * present key that is not a number makes getLong throw JSONException, and the fields after it
     * are not read.
     */
    public void readFromJson(JSONObject json) throws JSONException {
        String key = "noteUpperBannerCloseTime";
        upperBannerCloseTime = json.has(key) ? new Date(json.getLong(key)) : null;

        key = "noteFeedOneCloseTime";
        feedOneCloseTime = json.has(key) ? new Date(json.getLong(key)) : null;

        key = "noteFeedTwoCloseTime";
        feedTwoCloseTime = json.has(key) ? new Date(json.getLong(key)) : null;

        key = "noteFeedThreeCloseTime";
        feedThreeCloseTime = json.has(key) ? new Date(json.getLong(key)) : null;
    }

    /**
     * A null time removes its key instead of writing null, so readFromJson restores it as null. A
     * feed-two close time of 1000 ms, for example, is written as the long 1000.
     */
    public void writeToJson(JSONObject json) throws JSONException {
        String key = "noteUpperBannerCloseTime";
        if (upperBannerCloseTime == null) {
            json.remove(key);
        } else {
            json.put(key, upperBannerCloseTime.getTime());
        }

        key = "noteFeedOneCloseTime";
        if (feedOneCloseTime == null) {
            json.remove(key);
        } else {
            json.put(key, feedOneCloseTime.getTime());
        }

        key = "noteFeedTwoCloseTime";
        if (feedTwoCloseTime == null) {
            json.remove(key);
        } else {
            json.put(key, feedTwoCloseTime.getTime());
        }

        key = "noteFeedThreeCloseTime";
        if (feedThreeCloseTime == null) {
            json.remove(key);
        } else {
            json.put(key, feedThreeCloseTime.getTime());
        }
    }
}
