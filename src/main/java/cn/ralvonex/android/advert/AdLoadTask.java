/*
 * Fetches ads for one or more slot ids off the main thread and downloads each ad's picture to a
 * local file. It then hands the list to the callback on the main thread through publishProgress.
 * When several slots are requested it also saves a filtered copy under the cache key
 * "key_note_ad", or removes that entry when nothing came back.
 */
package cn.ralvonex.android.advert;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.util.PictureFileManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdLoadTask extends AsyncTask<Void, Object, List<Entity>> {

    private final Context context;
    private final int[] slotIds;
    private AdListCallback callback;
    private final String cacheKey;

    public AdLoadTask(final Context context, final AdListCallback callback, final String cacheKey, final int... slotIds) {
        this.context = context;
        this.callback = callback;
        this.slotIds = slotIds;
        this.cacheKey = cacheKey;
    }

    @Override
    protected List<Entity> doInBackground(final Void... params) {
        List<Entity> ret = null;
        final List<Entity> ads = AdUtils.fetchAds(context, cacheKey, slotIds);
        if (null != ads && !ads.isEmpty()) {
            CyAdvertisement advert;
            final List<Entity> tmpAds = new ArrayList<Entity>();
            // Null entries and id 10070101 get no picture and are left out of the cached copy. Id
            // 10070136 gets a picture but is also left out of the cached copy.
            for (Entity t : ads) {
                advert = (CyAdvertisement) t;
                if (advert == null || advert.getId() == 10070101) {
                    continue;
                }
                String localFileName = null;
                String url = advert.getPic();
                if (!TextUtils.isEmpty(url)) {
                    localFileName = PictureFileManager.getPictureOrDownload(context, url);
                }

                if (!TextUtils.isEmpty(localFileName)) {
                    advert.setLocalPicFileName(localFileName);
                }

                if (advert.getId() != 10070136) {
                    tmpAds.add(t);
                }
            }

            // A request for a single slot, or with no slot ids, leaves the cache alone.
            if (slotIds == null || slotIds.length == 1) {
            } else {
                CacheManager2.save(context, "key_note_ad", (Serializable) tmpAds);
            }
            // The callback receives the full fetched list, including entries left out of the
            // cached copy.
            publishProgress(ads);
            ret = ads;
        } else {
            if (slotIds != null && slotIds.length > 1) {
                CacheManager2.remove(context, "key_note_ad");
            }
        }

        return ret;
    }

    @Override
    protected void onPostExecute(final List<Entity> ads) {
        onAdsLoaded(ads);
    }

    @Override
    protected void onProgressUpdate(final Object... values) {
        final List<Entity> ads = (List<Entity>) values[0];
        if (callback != null) {
            callback.onAdsLoaded((List) ads);
        }
    }

    /**
     * Empty hook run on the main thread after the callback, with null when nothing was fetched,
     * for subclasses to override.
     */
    protected void onAdsLoaded(final List<Entity> ads) {
    }
}
