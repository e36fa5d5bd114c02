/*
 * Builds one list-row ad view whose layout is chosen once, in the constructor, from the advert's
 * id and ad type, and then fills it from a CyAdvertisement through setAd. initLayout inflates a
 * layout into this view and keeps only the child views that layout has, so setAd and later steps
 * null-check each one. A tap on the click area opens the ad link in WebViewActivity through
 * AdUtils.buildAdIntent, adding the category id if one was set.
 */
package cn.ralvonex.android.advert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class AdItemView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * Id of the advert given to the constructor. setAd reuses it to pick per-layout fields, so
     * binding a different advert later keeps the first advert's layout.
     */
    private int advertType;

    private TextView titleView;
    private ImageView imageView;
    private ImageView extraImageView;
    private TextView subtitleView;
    private TextView extraTextView;

    private View bannerView;

    private String linkUrl;
    /**
     * Optional. It is added to the link as a ref parameter at click time, so it must be set before
     * the tap to take effect.
     */
    private String categoryId = null;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private ImageLoader imageLoader;

    public AdItemView(final Context context, final CyAdvertisement advert) {
        super(context);
        imageLoader = ImageLoaderHelper.getImageLoader(context);
        initLayout(context, advert);
        setAd(advert);
    }

    /**
     * The id picks the layout: 10070102 and 10070103 use the bottom ad layout, 10070104 to
     * 10070135 use the banner, and 10070137 to 10070139 use a feed layout chosen by ad type 1, 2
     * or 3. Any other id, such as 10070136, or a feed id with another type, inflates nothing. That
     * leaves view null and every child field null.
     */
    private void initLayout(final Context context, final CyAdvertisement advert) {
        this.context = context;

        View view = null;
        advertType = advert.getId();
        final int type = advert.getAdType();
        if (advertType == 10070102 || advertType == 10070103) {
            view = View.inflate(context, R.layout.layout_video_detail_buttom_ad, this);

            bannerView = view.findViewById(R.id.ad_container);
            bannerView.setBackgroundResource(ThemeResources.getListDividerRes(this.context));
        } else if (advertType >= 10070104 && advertType <= 10070135) {
            view = View.inflate(context, R.layout.ad_banner, this);

            bannerView = view.findViewById(R.id.ad_container);
            bannerView.setBackgroundResource(ThemeResources.getListDividerRes(this.context));

            subtitleView = (TextView) view.findViewById(R.id.subtitle);
        } else if (advertType == 10070137
                || advertType == 10070138
                || advertType == 10070139) {
            if (type == 1) {
                view = View.inflate(context, R.layout.feed_phrase, this);
                extraTextView = (TextView) view.findViewById(R.id.extra_text);
                subtitleView = (TextView) view.findViewById(R.id.subtitle);
            } else if (type == 2) {
                view = View.inflate(context, R.layout.feed_picture_t, this);
                subtitleView = (TextView) view.findViewById(R.id.subtitle);
            } else if (type == 3) {
                view = View.inflate(context, R.layout.feed_remote_photo, this);
                extraImageView = (ImageView) view.findViewById(R.id.ad_image_close);
            }

            if (view != null) {
                bannerView = view.findViewById(R.id.ad_container);
                bannerView.setBackgroundResource(ThemeResources.getListDividerRes(this.context));
            }
        }

        // type 1 layouts carry no picture, type 3 layouts carry no title
        if (view != null && type != 1) {
            imageView = (ImageView) view.findViewById(R.id.image);
        }

        if (view != null && type != 3) {
            titleView = (TextView) view.findViewById(R.id.title);
            titleView.setTextColor(this.context.getResources().getColor(ThemeResources.getBaseTextColorRes(this.context)));
        }

        if (subtitleView != null) {
            subtitleView.setTextColor(this.context.getResources().getColor(ThemeResources.getInfoTextColorRes(this.context)));
            subtitleView.setBackgroundResource(ThemeResources.getAdSpreadBackgroundRes(this.context));
        }

        // The click listener goes on the inner click area, not on this view, so onClick only sees
        // that id.
        if (view != null) {
            final View clickArea = view.findViewById(R.id.ad_click_area);
            clickArea.setOnClickListener(this);
        }

        // The background is set even when no layout was inflated, so an unmatched id still yields
        // an empty themed row.
        if (advertType == 10070137
                || advertType == 10070138
                || advertType == 10070139) {
            this.setBackgroundResource(ThemeResources.getNoteContentItemBackgroundRes(this.context));
        } else {
            this.setBackgroundResource(ThemeResources.getListItemBackgroundRes(this.context));
        }
    }

    /**
     * A null ad leaves the view untouched, keeping any earlier title, image and link.
     */
    public void setAd(final CyAdvertisement ad) {
        if (ad == null) {
            return;
        }

        if (titleView != null) {
            titleView.setText(ad.getTitle());
        }

        linkUrl = ad.getLink();

        // Only a picture already saved to local storage is shown. Its path becomes a file URI for
        // the image loader, and an empty path leaves the image view blank.
        if (imageView != null && !TextUtils.isEmpty(ad.getLocalPicFileName())) {
            Uri uri = Uri.fromFile(new File(ad.getLocalPicFileName()));
            ImageLoaderHelper.getImageLoader(context).displayImage(uri.toString(), imageView, imageOptions);
        }

        if (advertType == 10070137
                || advertType == 10070138
                || advertType == 10070139) {
            final int type = ad.getAdType();
            // Only type 1 has extra text, which shows the ad owner. Types 2 and 3 need nothing
            // beyond the title and image.
            if (type == 1) {
                if (extraTextView != null) {
                    extraTextView.setText(ad.getAdOwner());
                }
            } else if (type == 2) {
            } else if (type == 3) {

            }
        }

    }

    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.ad_click_area) {
            // With an empty link the tap does nothing.
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }

            Intent intent = AdUtils.buildAdIntent(context, linkUrl, categoryId);
            context.startActivity(intent);
        }
    }
}
