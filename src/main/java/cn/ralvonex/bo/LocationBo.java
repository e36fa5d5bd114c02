package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息: coordinates with the place names found for them; stored as JSON in the settings.
 */
public class LocationBo extends Entity implements JsonParsable {

    private static final long serialVersionUID = 1L;

    private Double latitude;
    private Double longitude;
    private String province;
    private String city;
    private String district;
    private String poi;

    /** null when unknown */
    public Double getLatitude() {
        return latitude;
    }

    /** null when unknown */
    public Double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        latitude = json.has("latitude") ? json.getDouble("latitude") : null;
        longitude = json.has("longitude") ? json.getDouble("longitude") : null;
        province = json.optString("province", null);
        city = json.optString("city", null);
        district = json.optString("district", null);
        poi = json.optString("poi", null);
    }

    /**
     * Absent values are left out, so parse reads them back as null.
     */
    @Override
    public void toJson(JSONObject json) throws JSONException {
        json.putOpt("latitude", latitude);
        json.putOpt("longitude", longitude);
        json.putOpt("province", province);
        json.putOpt("city", city);
        json.putOpt("district", district);
        json.putOpt("poi", poi);
    }
}
