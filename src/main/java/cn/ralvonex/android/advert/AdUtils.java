/*
 * Groups the ad helpers: fetching and parsing ads from the search connector, building the web
 * intent for an ad link, and tracking per-slot close times in the AdTimeRecord held by
 * SplashSettings. An instance shows one advert by adding a CyAdView to a container. The static
 * methods are called from CyAdView, AdItemView and AdLoadTask. A slot the user closed stays hidden
 * until the next midnight, which isCloseExpired checks against the time recordClose stored.
 */
package cn.ralvonex.android.advert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.android.cms.DolSearchConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.ui.WebViewActivity.WebViewEnum;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    private static final String TAG = AdUtils.class.getSimpleName();
    private final Context context;
    private final RelativeLayout container;
    private final int slotIndex;
    private final SplashSettings host;
    private final CyAdvertisement advert;
    private String categoryId = null;

    public AdUtils(final Context context, final RelativeLayout container, final SplashSettings host,
            final CyAdvertisement advert, final int slotIndex) {
        this.context = context;
        this.container = container;
        this.host = host;
        this.advert = advert;
        this.slotIndex = slotIndex;
    }

    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Without an advert this does nothing, so the container gets no child.
     */
    public void showAd() {
        if (advert != null) {
            addAdView();
        }
    }

    /**
     * Returns true when there is no record, no time for the slot, or a slot id outside 10070136 to
     * 10070139. Example: for a close at 15:30 the deadline becomes 00:00 of the next day, so this
     * returns false until just after that midnight.
     */
    public static boolean isCloseExpired(final Context context, final SplashSettings host, final int slotId) {
        final AdTimeRecord record = host.getAdTimes();
        if (record == null) {
            return true;
        }

        Date closeTime = null;
        if (slotId == 10070136) {
            closeTime = record.getUpperBannerCloseTime();
        } else if (slotId == 10070137) {
            closeTime = record.getFeedOneCloseTime();
        } else if (slotId == 10070138) {
            closeTime = record.getFeedTwoCloseTime();
        } else if (slotId == 10070139) {
            closeTime = record.getFeedThreeCloseTime();
        }

        if (closeTime == null) {
            return true;
        }

        // a closed slot stays hidden until the start of the following day
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(closeTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        final Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        return now.after(calendar);
    }

    /**
     * Stamps the current time on the matching slot, creating a record if the host had none. The
     * record is written back to the host even when the slot id matches none of the four.
     */
    public static void recordClose(final SplashSettings host, final int slotId) {
        AdTimeRecord record = host.getAdTimes();
        if (record == null) {
            record = new AdTimeRecord();
        }

        if (slotId == 10070136) {
            record.setUpperBannerCloseTime(new Date());
        } else if (slotId == 10070137) {
            record.setFeedOneCloseTime(new Date());
        } else if (slotId == 10070138) {
            record.setFeedTwoCloseTime(new Date());
        } else if (slotId == 10070139) {
            record.setFeedThreeCloseTime(new Date());
        }

        host.setAdTimes(record);
    }


    /**
     * The container is passed as the ad view's content view, so closing the ad hides the whole
     * container and loading an image shows it.
     */
    private void addAdView() {
        final CyAdView adView = new CyAdView(context, host, container, advert, slotIndex);
        adView.setBackgroundColor(ThemeResources.getLightBackgroundColor(context));
        adView.setCategoryId(categoryId);
        container.addView(adView);
    }

    /**
     * Returns null when the response is null or blank, or holds no ad that parses.
     */
    public static List<Entity> fetchAds(final Context context, final String uniqueId,
            final int... slotId) {
        final String response = DolSearchConnector.getDolSearchUrl(context, uniqueId, slotId);
        Logger.e("Tyres", response);
        return parseAds(response);
    }

    /**
     * The response is split on semicolons, and only segments starting with ExtraData= are parsed,
     * the text after that prefix as one JSON object. For example, "A=1; ExtraData={...}" yields
     * one ad. A segment with malformed JSON is skipped and the rest are still parsed. The result
     * is null, never an empty list, when nothing parses.
     */
    public static List<Entity> parseAds(final String response) {
        List<Entity> ads = null;
        if (response == null) {
            return null;
        }

        final String trimmedResponse = response.trim();
        if (TextUtils.isEmpty(trimmedResponse)) {
            return null;
        }

        String[] segments = trimmedResponse.split(";");

        for (final String segment : segments) {
            final String trimmedSegment = segment.trim();
            if (TextUtils.isEmpty(trimmedSegment) || !trimmedSegment.startsWith("ExtraData=")) {
                continue;
            }

            final String json = trimmedSegment.substring("ExtraData=".length());
            try {
                final JSONObject obj = new JSONObject(json);
                final CyAdvertisement advert = (CyAdvertisement) CyAdvertisement.CREATOR.parse(obj);
                if (ads == null) {
                    ads = new ArrayList<Entity>();
                }
                ads.add(advert);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ads;
    }

    /**
     * With a category id, the ref parameter goes in before the u parameter: "p?x=1&u=q" with
     * category 7 becomes "p?x=1&ref=app-7&u=q". If the link has no "&u=", or more than one, it is
     * left unchanged. The intent opens the link as a web page.
     */
    public static Intent buildAdIntent(Context context, String linkUrl, String categoryId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(categoryId)) {
            String[] items = linkUrl.split("&u=");
            if (items.length == 2) {
                linkUrl = items[0] + "&ref=app-" + categoryId + "&u=" + items[1];
            }
        }

        intent.putExtra("constant_webview_url", linkUrl);
        intent.putExtra("constant_webview_type", WebViewEnum.WEB.getId());
        return intent;
    }
}
