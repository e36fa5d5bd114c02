/*
 * Checks each finished image load for a ForumNoteItemView and hides pictures whose bitmaps are too
 * small. A small thumbnail just disappears. A small grid picture switches the whole row to the
 * text layout: the grid is hidden, noPicsView is shown, the thumbnail is hidden and extraView
 * follows the owner's showExtra. The start, failure and cancel callbacks do nothing.
 */
package cn.ralvonex.android.view;

import android.graphics.Bitmap;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;

import com.nostra13.universalimageloader.core.assist.FailReason;

class NoteImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ForumNoteItemView owner;

    NoteImageLoadListener(ForumNoteItemView owner) {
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
        // A bitmap counts as too small when either side is under 160 pixels or it is exactly 180
        // by 120, so 150 by 400 qualifies and 160 by 160 does not; a null bitmap or a null view is
        // ignored.
        if ((loadedImage != null
                && (loadedImage.getWidth() < 160 ||
                    loadedImage.getHeight() < 160 ||
                    loadedImage.getWidth() == 180 && loadedImage.getHeight() == 120)) && view != null) {
            // Views other than the thumbnail and the three grid pictures are left as they are.
            switch (view.getId()) {
                case R.id.thumbView :
                    view.setVisibility(View.GONE);
                    break;
                case R.id.picView1 :
                case R.id.picView2 :
                case R.id.picView3 :
                    Logger.d(ForumNoteItemView.TAG, "Set the mPicsView gone@@@@@######");
                    owner.picsContainerView.setVisibility(View.GONE);
                    if (owner.showExtra) {
                        owner.extraView.setVisibility(View.VISIBLE);
                    } else {
                        owner.extraView.setVisibility(View.GONE);
                    }

                    owner.noPicsView.setVisibility(View.VISIBLE);
                    owner.thumbView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
