/*
 * Reads one ad slot out of a server JSONObject: the show and sdk integers plus a list of
 * Advertisement entries. The no-type constructor reads the slot under "faxian_list_banner", and
 * the two-argument one reads the slot under the given key; both run the same steps. When the slot
 * key is absent nothing is read and the fields keep their defaults.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 * 
 */
public final class AdvertisementInfo extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * 显示广告
     */
    private int show;

    /**
     * 使用的sdk
     */
    private int sdk;

    /**
     * 广告列表
     */
    private List<Entity> adList;

    public AdvertisementInfo() {
    }

    /**
     * 解析广告信息
     * 
     * @param data
     * @throws JSONException
     */
    public AdvertisementInfo(JSONObject data) throws JSONException {
        parse(data);

    }

    /**
     * 解析广告信息
     * 
     * @param data
     * @param type
     * @throws JSONException
     */
    public AdvertisementInfo(JSONObject data, String type) throws JSONException {
        parse(data, type);
    }

    /**
     * 解析广告信息
     * 
     * @param data
     * @throws JSONException
     */
    private void parse(JSONObject data) throws JSONException {
        // A missing slot is not an error: show and sdk stay 0 and adList stays null.
        if (data.has("faxian_list_banner")) {
            JSONObject js = data.getJSONObject("faxian_list_banner");
            // Inside a present slot, show and sdk are required, and getInt throws JSONException if
            // either is missing.
            show = js.getInt("show");
            sdk = js.getInt("sdk");
            // adList is only replaced when the list exists and is not JSON null. Callers must
            // therefore handle a null list, and reparsing without a list keeps the old one.
            if (js.has("list") && !js.isNull("list")) {
                adList = new ArrayList<Entity>();
                JSONArray jsArray = js.getJSONArray("list");
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jo = jsArray.getJSONObject(i);
                    // adList is assigned before the loop. An element that is not an object, or
                    // that lacks a field Advertisement requires, leaves a partly filled list in
                    // place when the exception propagates.
                    Advertisement ad = new Advertisement(jo);
                    adList.add(ad);
                }
            }
        }
    }

    public void parse(JSONObject data, String type) throws JSONException {
        if (data.has(type)) {
            JSONObject js = data.getJSONObject(type);
            show = js.getInt("show");
            sdk = js.getInt("sdk");
            if (js.has("list") && !js.isNull("list")) {
                adList = new ArrayList<Entity>();
                JSONArray jsArray = js.getJSONArray("list");
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jo = jsArray.getJSONObject(i);
                    Advertisement ad = new Advertisement(jo);
                    adList.add(ad);
                }
            }
        }
    }

    /**
     * @return the adList
     */
    public List<Entity> getAdList() {
        return adList;
    }

    /**
     * @param adList the adList to set
     */
    public void setAdList(List<Entity> adList) {
        this.adList = adList;
    }

    /**
     * @return the sdk
     */
    public int getSdk() {
        return sdk;
    }

    /**
     * @param sdk the sdk to set
     */
    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    /**
     * @return the show
     */
    public int getShow() {
        return show;
    }

    /**
     * @param show the show to set
     */
    public void setShow(int show) {
        this.show = show;
    }

}
