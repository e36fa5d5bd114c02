/*
 * Reacts to finished image loads for a CareListItemView by hiding any image view whose bitmap is
 * exactly 180 by 120 pixels. When that view is one of the three grid pictures, it also hides the
 * owner's shared picsContainerView, while the start, failure and cancel callbacks leave the layout
 * as bound.
 */
package cn.ralvonex.android.view;

import android.graphics.Bitmap;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;

import com.nostra13.universalimageloader.core.assist.FailReason;

class CareImageLoadListener implements
		com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	private static final String TAG = "FocusView";
	final CareListItemView owner;

	CareImageLoadListener(CareListItemView owner) {
        this.owner = owner;
    }

    @Override
	public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Both sides must match exactly, so a 180 by 121 bitmap stays visible; a null bitmap or a
		// null view skips everything.
		if ((loadedImage != null && loadedImage.getWidth() == 180 && loadedImage
				.getHeight() == 120) && view != null) {
			view.setVisibility(View.GONE);
            switch (view.getId()) {
			case R.id.picView1:
			case R.id.picView2:
			case R.id.picView3:
				Logger.d(TAG, "Set the mPicsView gone@@@@@######");
				owner.picsContainerView.setVisibility(View.GONE);
                }
            }
        }

    @Override
	public void onLoadingCancelled(String imageUri, View view) {
    }
}
