/*
 * Tracks a current favourite forum section across sessions using CacheStore entries and static
 * lookup tables. getCurFavArray returns a [sectionId, count] pair from the "key_fav_cur" entry and
 * falls back to "key_fav_max" when that entry is missing or expired. getActiveFavId accepts the
 * pair only when its count is at least 3. getRemainingFavIds builds the comma-separated list of
 * fixed section ids minus the active one. resetFavorites clears the store, re-seeds the zeroed
 * per-section counters and drops the loop cache.
 */
package cn.ralvonex.android.cleanmvp.favorite;

import android.content.Context;

import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.log.Logger;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.dbalone.CacheStore;
import cn.ralvonex.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class CmsFavorManager {
    private static final String TAG = CmsFavorManager.class.getSimpleName();
    /**
     * Maps short section keys to numeric section id strings; it is filled once in the static
     * block.
     */
    private static Map<String, String> nameToIdMap = new HashMap<String, String>();
    /**
     * Per-section counters keyed by section id; initSectionCount sets each to 0.
     */
    private static Map<String, Integer> sectionCountMap = new HashMap<String, Integer>();
    /**
     * Maps a section id to "id_name". It includes ids such as "27383" that nameToIdMap does not
     * contain.
     */
    private static Map<String, String> idToNameMap = new HashMap<String, String>();

    private static String[] defaultFavArray = {"", "" + 0};

    static {
        nameToIdMap.put("feeling", "27115");
        nameToIdMap.put("934", "27116");
        nameToIdMap.put("oldgirl", "27117");
        nameToIdMap.put("motss", "27118");
        nameToIdMap.put("funinfo", "27112");
        nameToIdMap.put("filmtv", "27113");
        nameToIdMap.put("tianyamyself", "27114");
        nameToIdMap.put("no20", "27337");
        nameToIdMap.put("develop", "27106");
        nameToIdMap.put("house", "27107");
        nameToIdMap.put("stocks", "27110");
        nameToIdMap.put("cars", "27297");
        nameToIdMap.put("no05", "27285");
        nameToIdMap.put("free", "27105");
        nameToIdMap.put("worldlook", "27104");
        nameToIdMap.put("98", "27286");
        nameToIdMap.put("no11", "27287");
        nameToIdMap.put("16", "27288");
        nameToIdMap.put("fans", "27289");
        nameToIdMap.put("travel", "27290");
        nameToIdMap.put("hn", "27291");
        nameToIdMap.put("45", "27292");
        nameToIdMap.put("329", "27294");
        nameToIdMap.put("284", "27293");
        nameToIdMap.put("333", "27295");

        // initSectionCount seeds the counters from its own fixed id list and does not read
        // nameToIdMap.
        initSectionCount();

        idToNameMap.put("27285", "27285_" + "文化");
        idToNameMap.put("27286", "27286_" + "亲子");
        idToNameMap.put("27287", "27287_" + "时尚");
        idToNameMap.put("27288", "27288_" + "鬼话");
        idToNameMap.put("27289", "27289_" + "体育");
        idToNameMap.put("27290", "27290_" + "旅游");
        idToNameMap.put("27291", "27291_" + "海南");
        idToNameMap.put("27292", "27292_" + "重庆");
        idToNameMap.put("27293", "27293_" + "四川");
        idToNameMap.put("27294", "27294_" + "广东");
        idToNameMap.put("27295", "27295_" + "台湾");
        idToNameMap.put("27337", "27337_" + "职场");

        idToNameMap.put("27106", "27106_" + "财经");
        idToNameMap.put("27107", "27107_" + "房产");
        idToNameMap.put("27110", "27110_" + "股市");
        idToNameMap.put("27297", "27297_" + "汽车");

        idToNameMap.put("27112", "27112_" + "八卦");
        idToNameMap.put("27113", "27113_" + "影视");
        idToNameMap.put("27114", "27114_" + "美女");

        idToNameMap.put("27115", "27115_" + "综合");
        idToNameMap.put("27116", "27116_" + "婆媳");
        idToNameMap.put("27117", "27117_" + "剩女");
        idToNameMap.put("27118", "27118_" + "同志");

        idToNameMap.put("27104", "27104_" + "国际");
        idToNameMap.put("27105", "27105_" + "杂谈");

        idToNameMap.put("27383", "27383_" + "深圳");
        idToNameMap.put("27384", "27384_" + "广州");

        idToNameMap.put("22254", "22254_" + "热点");
        idToNameMap.put("19309", "19309_" + "聚焦发现");
        idToNameMap.put("27103", "27103_" + "情感");
        idToNameMap.put("27102", "27102_" + "娱乐");
        idToNameMap.put("27296", "27296_" + "财经");
        idToNameMap.put("27111", "27111_" + "社会");
    }

    private static void initSectionCount() {
        String key = "27285,27286,27287,27288,27289,27290,27291,27292,27293,27294,27295," +
                "27337,27106,27107,27110,27297,27112,27113,27114,27115,27116,27117,27118,27104,27105";

        // Splitting gives 25 ids; adding "22254" and "19309" below makes 27 entries, all 0.
        String[] keyArr = key.split(",");
        for (int i = 0; i < keyArr.length; i++) {
            sectionCountMap.put(keyArr[i], 0);
        }

        sectionCountMap.put("22254", 0);
        sectionCountMap.put("19309", 0);

        Logger.debug("static_other", "==>>> mMapSectionCount===>>>> " + sectionCountMap);
    }

    public static String getSectionName(String sectionId) {
        // Returns null for an unknown id; "27104" yields "27104_" followed by its section name.
        return idToNameMap.get(sectionId);
    }

    public static Map<String, Integer> loadFavMap(Context context) {
        Map<String, Integer> mapRater = null;
        EntityCacheject dataCache = CacheStore.get(context, "key_fav_map");
        if (dataCache != null && dataCache.getData() != null) {
            // The stored data must be a HashMap; null is returned when "key_fav_map" has no entry
            // or no data.
            mapRater = (HashMap<String, Integer>) dataCache.getData();
        }
        return mapRater;
    }

    public static String getActiveFavId(Context context) {
        String[] valueArray = {"", "" + 0};
        valueArray = getCurFavArray(context);
        String key = valueArray[0];
        // valueArray[1] must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        int value = Integer.valueOf(valueArray[1]);
        Logger.debug(TAG, "devtest==>>after getCurFavId ==== key = " + key + "; value = " + value);

        // The pair is written back to "key_fav_cur" when accepted. For example, ["27112", "3"] is
        // saved and returns "27112", while ["27112", "2"] returns null.
        if (value >= 3) {
            CmsFavorManager.saveCurFavArray(context, valueArray);
        } else {
            key = null;
        }

        return key;
    }

    public static String[] getCurFavArray(Context context) {
        EntityCacheject dataCache = CacheStore.get(context, "key_fav_cur");
        String[] emptyFavArray = {"", "" + 0};
        String[] curFavArray;
        if (dataCache != null && dataCache.getData() != null)
        {
            curFavArray = (String[]) dataCache.getData();
            // When DateUtil.isExpired reports the stored entry expired, the max pair replaces it
            // and the loop cache is cleared. The replacement is returned whatever its count and is
            // not saved here.
            boolean isExpired = DateUtil.isExpired(dataCache.getTimestamp(), 1);
            Logger.debug(TAG, "devtest==>>>> isExpired === " + isExpired);
            if (isExpired) {
                curFavArray = getMaxFavArray(context);
                clearLoopCache(context);
            }
        } else //get maximum
        {
            Logger.debug(TAG, "else, try to judge favor is active or not.");
            // With no current entry, the max pair is promoted only when its count is at least 3.
            // For example, ["27105", "5"] is saved and returned, while ["27105", "1"] gives {"",
            // "0"}.
            curFavArray = getMaxFavArray(context);
            int count = Integer.valueOf(curFavArray[1]);
            if (count >= 3) {
                CmsFavorManager.saveCurFavArray(context, curFavArray);
                // The loop cache is dropped each time a current favourite is set or replaced in
                // this method.
                clearLoopCache(context);
            } else {
                curFavArray = emptyFavArray;
            }
        }
        return curFavArray;
    }

    public static void saveCurFavArray(Context context, String[] favArray) {
        CacheStore.put(context, "key_fav_cur", favArray);
    }

    public static String[] getMaxFavArray(Context context) {
        EntityCacheject dataCache = CacheStore.get(context, "key_fav_max");
        String[] maxFavArray = {"", "" + 0};
        if (dataCache != null && dataCache.getData() != null) {
            // The else branch writes back the values already there, so a missing entry yields {"",
            // "0"}.
            maxFavArray = (String[]) dataCache.getData();
        } else {
            maxFavArray[0] = "";
            maxFavArray[1] = "0";
        }
        Logger.debug(TAG, "devtest==>>>>getCurMaxFavArray  maxFavArray == " + maxFavArray[0] + "; value = " + maxFavArray[1]);
        return maxFavArray;
    }

    public static void resetFavorites(Context context) {
        // Order: the store is cleared, then the counters are emptied and re-seeded to 0, then the
        // loop cache is removed.
        CacheStore.clear(context);
        sectionCountMap.clear();
        initSectionCount();
        clearLoopCache(context);
    }

    public static String getRemainingFavIds(Context context) {
        // favId is null when the current pair's count is below 3.
        String favId = CmsFavorManager.getActiveFavId(context);

        String mAllFavSections;

        String sections = "27285,27286,27287,27288,27289,27290,27291,27292,27293,27294,27295," +
                "27337,27106,27107,27110,27297,27112,27113,27114,27115,27116,27117,27118,27104,27105";
        String[] sectionArray = sections.split(",");

        // The first id has no leading comma, so it is removed with its trailing comma; any other
        // id is removed with its leading comma. For example, "27285" leaves a list starting
        // "27286,", "27105" drops ",27105" from the end, and an id that is not listed leaves the
        // string unchanged.
        if(sectionArray[0].equals(favId)) {
            mAllFavSections = "27285,27286,27287,27288,27289,27290,27291,27292,27293,27294,27295," +
                    "27337,27106,27107,27110,27297,27112,27113,27114,27115,27116,27117,27118,27104,27105";
            mAllFavSections = mAllFavSections.replace(favId + ",", "");
        } else {
            mAllFavSections = "27285,27286,27287,27288,27289,27290,27291,27292,27293,27294,27295," +
                    "27337,27106,27107,27110,27297,27112,27113,27114,27115,27116,27117,27118,27104,27105";
            mAllFavSections = mAllFavSections.replace("," + favId, "");
        }

        Logger.debug(TAG, "devtest==>>>getLoopIds reduceFavId ==== " + mAllFavSections);

        return mAllFavSections;
    }

    public static void clearLoopCache(Context context) {
        CacheManager2.remove(context, "loop_cms");
    }
}
