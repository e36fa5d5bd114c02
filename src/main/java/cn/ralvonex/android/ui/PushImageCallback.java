package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the push's picture once it is loaded, with the line that sets it off from the text.
 */
class PushImageCallback implements BitmapDisplayer {
    final PushInfoActivity activity;

    PushImageCallback(PushInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
        if (activity.line != null) {
            activity.line.setVisibility(View.VISIBLE);
        }
    }
}
