/*
 * Loads and shrinks local image files for sharing. loadSampledBitmap reads only the image bounds
 * first, rewinds or reopens the file, then decodes with a power-of-two sample size chosen to fit
 * the requested box. compressThumbnail and scaleAndCompress JPEG-encode a bitmap, lowering quality
 * in steps of 10 while the data is over 32 KB. maxTextureSize, read once when the class loads,
 * stands in for any bound given as 0 or less.
 */
package cn.ralvonex.sso.share2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressor {

    private static int maxTextureSize;
    static {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Never below 2048, so an unreported or small GL value still leaves a usable bound.
        maxTextureSize = Math.max(maxSize[0], 2048);
    }

    public static Bitmap loadBitmap(String imgPath) throws FileNotFoundException {
        // A height of 0 selects maxTextureSize as the height bound.
        return loadSampledBitmap(imgPath, 1080, 0);
    }

    public static byte[] compressFile(String imgPath) {
        // Scales to exactly 150 by 150, ignoring the source's aspect ratio.
        return scaleAndCompress(imgPath, 150, 150);
    }

    public static Bitmap loadSampledBitmap(String imageUri, int reqWidth, int reqHeight) throws FileNotFoundException {
        InputStream imageStream =  openFileStream(imageUri);
        try {
            ImageSize subsampleSize = readBounds(imageStream);
            // The bounds pass has consumed the stream, so it must be rewound or reopened before
            // the full decode.
            imageStream = resetStream(imageStream, imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = calculateSampleSize(subsampleSize.getWidth(), subsampleSize.getHeight(), reqWidth, reqHeight);
            // May return null when the file can't be decoded.
            return BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            IoUtils.closeSilently(imageStream);
        }
    }

    protected static InputStream openFileStream(String fileName) throws FileNotFoundException {
        InputStream imageStream = new FileInputStream(fileName);
        // The length is cast to int and is passed to ContentLengthInputStream as the stream's
        // size.
        int filesize = (int) new File(fileName).length();
        imageStream = new ContentLengthInputStream(new BufferedInputStream(imageStream, 32768), filesize);
        return imageStream;
    }

    private static InputStream resetStream(InputStream imageStream, String fileName) throws FileNotFoundException {
        try {
            imageStream.reset();
        } catch (IOException e) {
            IoUtils.closeSilently(imageStream);
            imageStream = openFileStream(fileName);
        }
        return imageStream;
    }

    private static ImageSize readBounds(InputStream imageStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * For 4000x3000 with maxWidth 1080 and maxHeight 0, maxHeight becomes maxTextureSize, and the
     * width gives 4000 over 1080 to 2 to 2000, then 4 to 1000, which fits, so 4 is returned.
     */
    private static int calculateSampleSize(int srcWidth, int srcHeight, int maxWidth, int maxHeight) {
        if (maxHeight <= 0) {
            maxHeight = maxTextureSize;
        }
        if (maxWidth <= 0) {
            maxWidth = maxTextureSize;
        }
        int inSampleSize = 1;

        // keep halving the image until it fits within the bounds
        while (srcWidth / inSampleSize > maxWidth || srcHeight / inSampleSize > maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize >= 1 ? inSampleSize : 1;
    }

    public static byte[] compressThumbnail(String imgPath) {
        try {
            // A width bound of 150 and no height bound give a bitmap at most 150 wide, or more
            // when maxTextureSize binds the height first.
            Bitmap bitmap = loadSampledBitmap(imgPath, 150, 0);
            int quality = 100;
            byte[] bmpData = compressJpeg(bitmap, quality, false);

            int idx = 1;
            final int maxIndex = 5;

            // At most four re-encodes, at quality 90, 80, 70 and 60, so the result can still
            // exceed 32768 bytes.
            while (idx < maxIndex && bmpData != null && bmpData.length > 32 * 1024) {
                quality -= 10;
                bmpData = compressJpeg(bitmap, quality, false);
                idx += 1;
            }

            bitmap.recycle();

            return bmpData;
        } catch (Exception e) {
            // Any failure, including a file that doesn't decode, which leaves bitmap null, gives
            // null instead of an exception.
            return null;
        }
    }

    public static byte[] scaleAndCompress(String imgPath, int newWidth, int newHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        // null for a file BitmapFactory can't decode.
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap may return the source itself when no scaling is needed
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }

        int quality = 100;
        byte[] bmpData = compressJpeg(scaledBitmap, quality, false);

        int idx = 1;
        final int maxIndex = 5;

        // Same stepping as compressThumbnail: quality stops at 60 even if the data is still over
        // 32 KB.
        while (idx < maxIndex && bmpData != null && bmpData.length > 32 * 1024) {
            quality -= 10;
            bmpData = compressJpeg(scaledBitmap, quality, false);
            idx += 1;
        }

        scaledBitmap.recycle();

        return bmpData;
    }

    /**
     * With recycle set, the bitmap is freed as soon as it has been encoded.
     */
    private static byte[] compressJpeg(Bitmap bitmap, int quality, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bmpData = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpData;
    }
}
