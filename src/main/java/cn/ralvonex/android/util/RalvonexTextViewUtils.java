/*
 * Applies the user's configured font size to TextViews: text size is set in scaled pixels and line
 * spacing is scaled against a 16sp base. The single-view and list overloads both end in the
 * explicit-size method.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cn.ralvonex.config.UserConfigurationUtils;

import java.util.List;

/**
 * 天涯TextView 工具类
 * 
 */
public class RalvonexTextViewUtils {
    /**
     * 改变文本文字的大小
     */
    public static void changeTextViewTextsize(Context context, TextView textView) {
        int uiFontSize = UserConfigurationUtils.getConfig(context)
                .getFontSize();
        changeTextViewTextsize(context, textView, uiFontSize);
    }

    public static void changeTextViewTextsize(Context context,
            TextView textView, int uiFontSize) {
        if (textView != null) {
            // Line-spacing multiplier relative to 16sp. For example, 20 gives 1.25 and 16 gives
            // 1.0. The 16.0f literal forces float division; without it, 20/16 would truncate to 1.
            float uiFontRatio = uiFontSize / 16.0f;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiFontSize);
            textView.setLineSpacing(1.0f, uiFontRatio);
        }

    }

    /**
     * 改变文本文字的大小
     */
    public static void changeTextViewTextsize(Context context,
            List<TextView> textViews) {
        // A null list is ignored, and null elements are skipped by the null check in the
        // explicit-size method.
        if (textViews != null) {
            for (TextView textView : textViews) {
                changeTextViewTextsize(context, textView);
            }
        }
    }
}
