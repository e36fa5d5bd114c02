package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a page with a text field: it tells its listener its new height each time its size
 * changes, so the page can tell the soft keyboard coming up (a smaller height) from going away.
 */
public class ImageViewCareIME extends RelativeLayout {

    private OnPageChangedListener listener;

    public ImageViewCareIME(Context context) {
        super(context);
    }

    public ImageViewCareIME(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImeUiChangeListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onPageChanged(h);
        }
    }
}
