/*
 * Measures an AutoResizeTextView's text at a trial size for a size search, writing into the view's
 * shared paint and textRect. Single-line text is measured as one font spacing high and its full
 * advance wide. Multi-line text is laid out at the view's width limit and spacing, and the box
 * takes the layout height and the widest line. The result is -1 when that box fits inside the
 * given space and +1 otherwise.
 */
package cn.ralvonex.android.widget;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

class TextSizeChecker implements TextSizeTester {

    final AutoResizeTextView view;

    TextSizeChecker(AutoResizeTextView view) {
        this.view = view;
    }

    /**
     * Sets the suggested text size and tests whether the text then fits in the available space.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int testTextSize(int suggestedSize, RectF availableSpace) {
        int result = -1;
        // Sets the size on the view's own paint, so the last size tested stays set after the
        // search ends.
        view.paint.setTextSize(suggestedSize);
        final String text = view.getText().toString();
        final boolean singleline = view.getMaxLines() == 1;
        if (singleline) {
            view.textRect.bottom = view.paint.getFontSpacing();
            view.textRect.right = view.paint.measureText(text);
        } else {
            @SuppressWarnings("deprecation")
            StaticLayout layout = new StaticLayout(text, view.paint, view.widthLimit, Layout.Alignment.ALIGN_NORMAL,
                    view.spacingMult, view.spacingAdd, true);
            // return early if we have more lines
            if (view.getMaxLines() != -1
                    && layout.getLineCount() > view.getMaxLines()) {
                // Too many lines means the size is too big, so no box is measured. A max-lines
                // value of -1 skips this check.
                return +1;
            }
            view.textRect.bottom = layout.getHeight();
            int maxWidth = -1;
            for (int i = 0; i < layout.getLineCount(); ++i) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            view.textRect.right = maxWidth;
        }

        view.textRect.offsetTo(0, 0);
        if (availableSpace.contains(view.textRect)) {
            result = -1;
        } else {
            result = +1;
        }
        return result;
    }

}
