/*
 * Listener for the screenshot task. loadData captures the activity held in
 * ScreenShotUtils.activityRef and writes it to a fixed PNG path. onLoadComplete then opens a share
 * chooser on that activity, passing the task param as one of its arguments.
 */
package cn.ralvonex.android.util;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.ralvonex.android.share.ShareActionsPlain;
import cn.ralvonex.android.share.ShareChooser;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;

final class ScreenShotCallback implements LoadListener {

    @Override
    public void onLoadCancelled(Object param) {
    }

    @Override
    public void onLoadComplete(Object param, Object results) {
        // param is the newPath string given to ScreenShotUtils.captureScreen, passed along by
        // ProgressTask.
        String sdcard = (String) param;

        Activity activity = ScreenShotUtils.activityRef.get();
        ShareChooser shareChooser = new ShareChooser(activity,
                new ShareActionsPlain(activity), sdcard,
                "http://daily.forum.example/",
                "sdcard/xx.png",
                null,
                "summary",
                0);
        shareChooser.showDialog();
    }

    @Override
    public Object loadData(LoadDataTask task, Object param) {
        Activity activity = ScreenShotUtils.activityRef.get();
        Bitmap bitmap = ScreenShotUtils.captureWindowBitmap(activity);
        if (bitmap != null) {
            bitmap = ScreenShotUtils.captureWindowBitmap(activity);
            ScreenShotUtils.saveBitmap(bitmap, "sdcard/xx.png");
        }
        // onLoadComplete ignores the results, so nothing needs returning.
        return null;
    }

};
