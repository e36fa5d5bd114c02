package cn.ralvonex.android.widget;

import android.graphics.RectF;

/**
 * When we want to re-size the text in an autosize text view we want to bisect
 * on the point at which it starts to fit. If the view fits we want the
 * bisector to use a negative number otherwise a positive number. This interface
 * makes that possible.
 */
interface TextSizeTester {

    /**
     * Test if the view fits on some text size.
     * 
     * @param suggestedSize
     * @param availableSpace
     * @return -1 if the text fits in the available space, 1 if it doesn't
     */
    int testTextSize(int suggestedSize, RectF availableSpace);

}
