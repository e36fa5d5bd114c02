package cn.ralvonex.android;

import android.content.Context;

import java.io.File;

import cn.ralvonex.android.advertisement.AdManager;

/**
 * Deletes a cached splash ad whose image file can't be decoded, the file and the cached ad both,
 * so the next launch asks for a new one.
 */
class DeleteAdImageTask implements Runnable {
    final Context context;
    final String picPath;

    DeleteAdImageTask(Context context, String picPath) {
        this.context = context;
        this.picPath = picPath;
    }

    @Override
    public void run() {
        if (picPath != null) {
            new File(picPath).delete();
        }
        AdManager.clearCachedAd(context.getApplicationContext());
    }
}
