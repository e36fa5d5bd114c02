/*
 * Lets a CyAdView reveal its close button only once its ad image has loaded. Start, failure and
 * cancellation are ignored, so a failed load leaves the button invisible.
 */
package cn.ralvonex.android.advert;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageListener implements ImageLoadingListener {

    final CyAdView adView;

    AdImageListener(final CyAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final android.view.View view) {
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        // Works on the view's package-visible close button, which CyAdView's constructor hides.
        adView.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
    }
}
