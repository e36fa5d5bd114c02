/*
 * Supplies MaskedImageView with a mask: a bitmap the size of the view, transparent except for an
 * opaque black anti-aliased oval that fills its bounds. The oval is a circle when width and height
 * match.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图像控件
 */
public class CircularImageView extends MaskedImageView {

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CircularImageView(Context context) {
        super(context);

    }

    @Override
    public Bitmap createMask() {
        // Bitmap.createBitmap throws when width or height is 0, so this must run after the view
        // has been laid out.
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int color = 0xff000000;
        paint.setColor(color);
        float left = 0, top = 0, right = getWidth(), bottom = getHeight();
        float layer_left = left, layer_top = top, layer_right = right, layer_bottom = bottom;
        RectF layer_rectF = new RectF(layer_left, layer_top, layer_right, layer_bottom);
        canvas.drawOval(layer_rectF, paint);
        return output;
    }

}
