/*
 * Builds an advertisement list from one JSON response through AdvertisementListCreator, whose key
 * selects the sub-object to read. Most keys parse a single block. The key "all_inside_ad" instead
 * parses "all_new_index" and then "all_quit" into the same list and tags each ad as a newer or
 * quit ad. show and sdk hold the values of the last block read.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表BO
 */
public final class AdvertisementList extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * 是否显示
     */
    private int show;
    /**
     * sdk版本标志
     */
    private int sdk;
    /**
     * 广告列表
     */
    private List<Entity> adList = new ArrayList<Entity>();
    /**
     * Set before any block is parsed; the three-argument parse reads it to decide whether to tag
     * ad types.
     */
    private boolean newerAndQuit;


    public AdvertisementList() {
    }

    private AdvertisementList(JSONObject json) throws JSONException {
        parse(json);
    }

    private AdvertisementList(JSONObject json, String key) throws JSONException {
        parse(json, key);
    }

    /**
     * Falls back to the "faxian_list_banner" block.
     */
    private void parse(JSONObject json) throws JSONException {
        parse(json, "faxian_list_banner");

    }

    private void parse(JSONObject json, String key) throws JSONException {
        // Clearing first makes a repeated parse replace the list rather than append to it.
        adList.clear();
        if ("all_inside_ad".equals(key)) {
            newerAndQuit = true;
            parse(json, "all_new_index", false);
            parse(json, "all_quit", true);
        } else {
            newerAndQuit = false;
            parse(json, key, false);
        }
    }

    private void parse(JSONObject json, String key, boolean quit) throws JSONException {
        // An absent block leaves the list, show and sdk unchanged. A present block must contain
        // show and sdk, or getInt throws. In the combined case the quit block's show and sdk
        // overwrite the first block's values.
        if (json.has(key)) {
            JSONObject listJson = json.getJSONObject(key);
            show = listJson.getInt("show");
            sdk = listJson.getInt("sdk");
            // An absent or JSON-null list adds no ads, but show and sdk are still kept.
            if (listJson.has("list")  && !listJson.isNull("list")) {
                JSONArray listArray = listJson.getJSONArray("list");
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject listArrayJson = listArray.getJSONObject(i);
                    Advertisement ad = (Advertisement) Advertisement.ENTITY_CREATOR.createFromJSONObject(listArrayJson);
                    if (newerAndQuit) {
                        if (quit) {
                            ad.setType(Advertisement.Advertisement_TYPE_QUIT);
                        } else {
                            ad.setType(Advertisement.Advertisement_TYPE_NEWER);
                        }
                    }
                    adList.add(ad);
                }
            }
        }
    }

    public List<Entity> getAdList() {
        return adList;
    }

    public void setAdList(List<Entity> adList) {
        this.adList = adList;
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * Each creator is bound to one key, so separate responses need separate creators.
     */
    public static class AdvertisementListCreator implements JsonCreator.EntityJsonCreator {
        private final String key;

        public AdvertisementListCreator(String key) {
            this.key = key;
        }

        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new AdvertisementList(json, key);
        }
    }
}
