/*
 * Applies the font size saved in the user configuration to one or several TextViews and scales
 * their line spacing with it. The list overload goes through the single-view overload, which reads
 * the stored size and does nothing when no configuration is returned.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;

import java.util.List;

/**
 * TextView处理
 */
public class TextViewUtils {

    /**
     * 更新文字大小
     *
     * @param pContext
     * @param pView
     */
    public static void changeTextViewTextsize(Context pContext, TextView pView) {
        UserConfiguration userConfiguration = UserConfigurationUtils.getConfig(pContext);
        if (userConfiguration != null) {
            int textsize = userConfiguration.getFontSize();
            changeTextViewTextsize(pContext, pView, textsize);
        }
    }

    /**
     * 更新文字大小
     *
     * @param pView
     * @param textsize
     */
    public static void changeTextViewTextsize(Context pContext, TextView pView, int textsize) {
        if (pView != null) {
            // The multiplier is size over 16, so 16sp keeps normal spacing, 20sp gives 1.25 and
            // 12sp gives 0.75; the float literal avoids integer division.
            float linespacemul = textsize / 16.0F;
            pView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            pView.setLineSpacing(1.0f, linespacemul);
        }
    }

    /**
     * 批量更新文字大小
     *
     * @param pViewContext
     * @param pViews
     */
    public static void changeTextViewTextsize(Context pViewContext, List<TextView> pViews) {
        if (pViews != null) {
            for (TextView pView : pViews) {
                changeTextViewTextsize(pViewContext, pView);
            }

        }
    }

}
