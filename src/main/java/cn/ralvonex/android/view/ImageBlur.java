/*
 * Blurs a bitmap with 40 rounds of separable box blur plus one three-tap pass, and wraps the
 * pixels in a new ARGB_8888 drawable. Each pass reads rows and writes them as columns, so two
 * calls with width and height swapped blur both axes and restore the layout. The two arrays swap
 * roles between calls, which leaves the final pixels in inPixels.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片高斯模糊
 * 
 */
public class ImageBlur {

    /**
     * boxBlur uses the integer part of the radius and linearBlur the fractional part.
     */
    private static float radiusX = 10f;
    private static float radiusY = 10f;
    private static int iterations = 40;

    public static Drawable blurBitmap(Bitmap bitmap, Context context) {
        final int outWidth = bitmap.getWidth();
        final int outHeight = bitmap.getHeight();
        final int[] inPixels = new int[outWidth * outHeight];
        final int[] outPixels = new int[outWidth * outHeight];
        final Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // 获取源bitmap的像素值
        bitmap.getPixels(inPixels, 0, outWidth, 0, 0, outWidth, outHeight);
        for (int i = 0; i < iterations; ++i) {

            boxBlur(inPixels, outPixels, outWidth, outHeight, radiusX);
            boxBlur(outPixels, inPixels, outHeight, outWidth, radiusY);
        }
        linearBlur(inPixels, outPixels, outWidth, outHeight, radiusX);
        linearBlur(outPixels, inPixels, outHeight, outWidth, radiusY);
        // 设置像素到新产生的bitmap中
        result.setPixels(inPixels, 0, outWidth, 0, 0, outWidth, outHeight);
        return new BitmapDrawable(context.getResources(), result);
    }

    /**
     * Each output is the mean of 2r + 1 pixels per channel along the row, and out-of-range
     * neighbours repeat the edge pixel.
     */
    public static void boxBlur(int[] in, int[] out, int width, int height, float radius) {
        final int widthMinus1 = width - 1;
        final int r = (int) radius;
        final int tableSize = 2 * r + 1;
        // Lookup for sum / tableSize. A channel sum is at most 255 * tableSize, so it stays inside
        // the table; with r = 10, 21 white pixels give 5355 / 21 = 255.
        final int[] divide = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; ++i) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;
        for (int y = 0; y < height; ++y) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            for (int i = -r; i <= r; ++i) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; ++x) {
                // Index x * height + y, which transposes the image.
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
                // Slides the window by adding the pixel entering at x + r + 1 and dropping the one
                // leaving at x - r, both clamped to the row.
                int i1 = x + r + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }

                int i2 = x - r;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // The masked difference is a multiple of 0x10000, so the shift keeps its sign.
                tr += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16);

                tg += (((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);

                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Each interior pixel becomes (n * (left + right) + centre) / (2n + 1), where n is the
     * fractional part of the radius. For a radius of 10.5 that is (0.5 * (left + right) + centre)
     * / 2. The end pixels of each row are copied, and the output is transposed.
     */
    public static void linearBlur(int[] in, int[] out, int width, int height, float radius) {
        float n = radius - ((int) radius);
        final float inputFactor = n * 2 + 1;
        final float outputFactor = 1.0f / inputFactor;
        int index = 0;
        for (int y = 0; y < height; ++y) {
            int outIndex = y;
            out[outIndex] = in[index];
            outIndex += height;

            for (int x = 1; x < width - 1; ++x) {
                int i1 = index + x;
                int rgb = in[i1 - 1];
                int ta = ((rgb >> 24) & 0xff);
                int tr = ((rgb >> 16) & 0xff);
                int tg = ((rgb >> 8) & 0xff);
                int tb = (rgb & 0xff);

                rgb = in[i1 + 1];
                ta += ((rgb >> 24) & 0xff);
                tr += ((rgb >> 16) & 0xff);
                tg += ((rgb >> 8) & 0xff);
                tb += (rgb & 0xff);

                // the two neighbours are weighted by the fractional part of the radius
                rgb = in[i1];
                ta = (int) (ta * n) + ((rgb >> 24) & 0xff);
                tr = (int) (tr * n) + ((rgb >> 16) & 0xff);
                tg = (int) (tg * n) + ((rgb >> 8) & 0xff);
                tb = (int) (tb * n) + (rgb & 0xff);

                // Compound assignment truncates the float product back to int.
                ta *= outputFactor;
                tr *= outputFactor;
                tg *= outputFactor;
                tb *= outputFactor;

                out[outIndex] = (ta << 24) | (tr << 16) | (tg << 8) | tb;
                outIndex += height;
            }
            out[outIndex] = in[index + width - 1];
            index += width;
        }
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
