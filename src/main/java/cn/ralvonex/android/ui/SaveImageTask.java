/*
 * LoadListener that saves an image into the device gallery through MediaStore, with the
 * description passed as the load parameter. loadData does the insert and returns its result or the
 * caught Throwable. onLoadComplete turns that result into a success or failure toast.
 */
package cn.ralvonex.android.ui;

import android.provider.MediaStore;

import cn.ralvonex.android.R;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.util.UiHelper;

/**
 * 保存图片
 */
class SaveImageTask implements LoadListener {
    final ImageNodeReaderActivity activity;
    final String imageUrl;

    SaveImageTask(ImageNodeReaderActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public Object loadData(LoadDataTask task, Object param) {
        Object result = null;
        try {
            String desc = (String) param;
            // This insertImage overload takes imageUrl as a file path to decode; desc becomes the
            // title and the description is left empty.
            result = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageUrl, desc, "");

        } catch (Throwable e) {
            // The Throwable itself is returned as the result instead of being rethrown, so errors
            // reach onLoadComplete.
            result = e;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onLoadComplete(Object param, Object data) {
        final String desc = (String) param;
        // A null or Throwable result counts as failure. Any other result shows the
        // saved message with desc.
        if (data == null || data instanceof Throwable) {
            UiHelper.showToastResId(activity, R.string.saved_image_failure);
        } else {
            // desc fills the saved message's format argument.
            String message = activity.getString(R.string.saved_image_to_album, desc);
            UiHelper.showToast(activity, message);
        }
    }

    /**
     * A cancelled save shows no message.
     */
    @Override
    public void onLoadCancelled(Object param) {
    }
}
