package cn.ralvonex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, scaling, turning and saving of pictures for uploads, avatars and the picture screens.
 */
public class BitmapUtils {

    /** The file decoded with the largest power-of-two step that keeps it at least w x h; null on failure. */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The file decoded and fitted inside w x h. */
    public static Bitmap decodeScaled(String path, int width, int height) {
        return resizeBitmap(decodeSampledFile(path, width, height), width, height);
    }

    public static Bitmap resizeBitmap(String path, int width, int height) {
        return decodeScaled(path, width, height);
    }

    /** Shrunk to fit inside w x h, keeping its proportions; a picture that fits is returned as is. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Scaled to the width, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Turned clockwise by the degrees; null stays null and 0 returns the same picture. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return rotateBitmap(bitmap, degrees);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        return loadBitmap(context, uri);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** As JPEG at full quality; false when it can't be written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean saveAsPng(Context context, Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    /** As JPEG in a new file of the cache's Temp folder; its path, or null when it can't be written. */
    public static String saveAndGetBitmapPath(Context context, Bitmap bitmap, int quality) {
        File dir = new File(context.getCacheDir(), "Temp");
        dir.mkdirs();
        String path = new File(dir, DateUtil.getTimestamp() + ".jpg").getPath();
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, quality) ? path : null;
    }

    public static String saveAndGetBitmapPath(Context context, Bitmap bitmap) {
        return saveAndGetBitmapPath(context, bitmap, 100);
    }
}
