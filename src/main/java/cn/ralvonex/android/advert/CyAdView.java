/*
 * Shows one advert image inside a RelativeLayout and ties its visibility to a separate content
 * view. A loaded local picture makes the content view visible, while the close control hides it
 * and records the close time through AdUtils.recordClose. The close button stays invisible until
 * AdImageListener reports that the image has loaded. A tap anywhere else opens the ad link.
 */
package cn.ralvonex.android.advert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class CyAdView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = CyAdView.class.getSimpleName();

    private final ImageView adImageView;
    private final Context context;

    private final SplashSettings host;
    private final CyAdvertisement advert;
    private final int slotIndex;
    private final DisplayImageOptions imageOptions;
    private final View contentView;
    /**
     * Package-visible so AdImageListener can show it once the image has loaded.
     */
    final ImageView closeButton;
    private String categoryId = null;
    private final ImageLoadingListener imageListener = new AdImageListener(this);

    public CyAdView(final Context context, final SplashSettings host, final View contentView,
            final CyAdvertisement advert, final int slotIndex) {
        super(context);

        this.context = context;
        this.host = host;
        this.advert = advert;
        this.contentView = contentView;
        this.slotIndex = slotIndex;

        LayoutInflater.from(this.context).inflate(R.layout.view_ad, this, true);
        adImageView = (ImageView) findViewById(R.id.image);
        closeButton = (ImageView) findViewById(R.id.ad_image_close);
        // Hidden at first so the close control does not appear over an empty image. A failed load
        // leaves it hidden.
        closeButton.setVisibility(View.INVISIBLE);
        this.findViewById(R.id.close_btn_mark).setOnClickListener(this);
        // Both listeners route to onClick, which tells them apart by view id.
        this.setOnClickListener(this);

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        loadImage();
    }

    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Without a local picture nothing is loaded and the content view keeps its current visibility.
     * With one, the content view is shown at once, before the image finishes loading.
     */
    private void loadImage() {
        if (!TextUtils.isEmpty(advert.getLocalPicFileName())) {
            final Uri uri = Uri.fromFile(new File(advert.getLocalPicFileName()));
            final ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(context);
            imageLoader.displayImage(uri.toString(), adImageView, imageOptions, imageListener);
            showContent();
        }
    }

    private void hideContent() {
        contentView.setVisibility(GONE);
    }

    private void showContent() {
        contentView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.close_btn_mark) {
            close();
        } else {
            onAdClicked();
        }
    }

    /**
     * The advert id is used as the slot id, so only ids 10070136 to 10070139 leave a close time.
     */
    private void close() {
        hideContent();
        AdUtils.recordClose(host, advert.getId());
    }

    private void onAdClicked() {

        // The network check comes first, so with no connection a toast appears even for an ad
        // without a link.
        if (!UiHelper.isNetworkAvailable(context)) {
            UiHelper.showToastResId(context, R.string.net_disable);
            return;
        }

        if (advert == null) {
            return;
        }

        final String linkUrl = advert.getLink();
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        final Intent intent = AdUtils.buildAdIntent(context, linkUrl, categoryId);

        context.startActivity(intent);
    }
}
