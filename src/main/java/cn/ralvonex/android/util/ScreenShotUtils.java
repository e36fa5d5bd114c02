/*
 * Captures an activity's window as a bitmap and saves it as a PNG, run by a ProgressTask with a
 * shared ScreenShotCallback. captureScreen must store the activity in the static soft reference
 * before starting the task, because the callback reads the activity back from there. Only one
 * activity is tracked, so a new capture replaces the previous reference.
 */
package cn.ralvonex.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.asyncload.LoadListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class ScreenShotUtils {

    /**
     * Shared with ScreenShotCallback. A soft reference still lets the activity be reclaimed.
     */
    static SoftReference<Activity> activityRef;

    public static void captureScreen(Activity activity, String newPath) {
        activityRef = new SoftReference<Activity>(activity);
        // newPath becomes the task param and reaches the callback's onLoadComplete; the last
        // argument is the progress message.
        ProgressTask task = new ProgressTask(activityRef.get(), callback, newPath, "截屏中");
        task.execute();
    }

    /**
     * One listener instance serves every capture and holds no state of its own.
     */
    static LoadListener callback = new ScreenShotCallback();

    static Bitmap captureWindowBitmap(Activity activity) {
        Bitmap bitmap = null;
        View view = activity.getWindow().getDecorView();// 获得Window的decorView
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // createBitmap copies the cache, so the copy stays valid after destroyDrawingCache
        // releases it.
        bitmap = Bitmap.createBitmap(view.getDrawingCache());// 根据当前Window视图的绘图缓存生成Bitmap
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 图片保存到本地sdcard
     * 
     * @param bitmap
     * @param filename
     */
    static void saveBitmap(Bitmap bitmap, String filename) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filename);
            if (bitmap != null && fileOutputStream != null) {
                // PNG is lossless, so the quality value of 90 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);// 压缩并输出到文件流对象
                fileOutputStream.flush();
                fileOutputStream.close();
                if (!bitmap.isRecycled()) {
                    // The bitmap is recycled after saving, so the caller cannot draw it again.
                    bitmap.recycle();// 如果没有回收，则回收它
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes again in finally, so the stream is released even if compress or flush throws.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
