/*
 * Wraps a TextView as an image target that carries its own URL and a fixed scale type, and uses
 * the URL rather than the view to form its id.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public class TextViewAware extends ViewAware {
    private final String mUrl;
    /**
     * The scale type is set once here rather than read from the view's layout.
     */
    public TextViewAware(TextView textView ,  String url , ViewScaleType scaleType) {
        super(textView);
        this.scaleType = scaleType;
        mUrl = url;
    }
    @Override
    public int getId() {
        // Two wrappers built with equal URLs get the same id, even on different views; a null URL
        // falls back to the inherited hash code.
        return (mUrl == null) ? super.hashCode() : mUrl.hashCode();
    }
    protected final ViewScaleType scaleType;

    @Override
    public ViewScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public TextView getWrappedView() {
        return (TextView) super.getWrappedView();
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {

    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {

    }

    public String getUrl() {
        return mUrl;
    }
}
