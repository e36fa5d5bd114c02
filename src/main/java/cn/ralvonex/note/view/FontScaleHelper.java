/*
 * Steps the note font size up or down through an ordered list of allowed size strings. It saves
 * the new size to the user configuration and notifies setting listeners, or shows a toast when no
 * further step exists. Both directions share one lookup that finds the current size in the list
 * and returns its neighbour.
 */
package cn.ralvonex.note.view;

import android.content.Context;
import android.widget.Toast;

import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.facade.R;
import cn.ralvonex.module.EventHandlerManager;

class FontScaleHelper {

    private final String[] mFontArray;

    private final Context mContext;

    private static final int NO_FONTSIZE = -1;

    private static final int NEXT_FONTSIZE = 1;

    private static final int PRE_FONTSIZE = 2;

    public FontScaleHelper(final Context context, final String[] fontArray) {
        mFontArray = fontArray;
        mContext = context;
    }

    /**
     * Returns true whenever font zooming is enabled in the configuration, even if the size is
     * already at its limit; false means zooming is off and nothing happened.
     */
    public boolean zoomIn() {
        boolean result = false;
        UserConfiguration config = UserConfigurationUtils.getConfig(mContext);
        if (config.isZoomFont()) {
            result = true;
            int currentFontSize = config.getFontSize();
            int updateFontSize = getFontSize(mFontArray, String.valueOf(currentFontSize), NEXT_FONTSIZE);
            if (updateFontSize != -1) {
                // The size is saved as a string under the notefontsize key, and setting listeners
                // are then notified with code 0.
                UserConfigurationUtils.saveConfig(mContext, "notefontsize", String.valueOf(updateFontSize));
                EventHandlerManager.getInstance().notifyOptionSettingChanged(0);
            } else {
                // Also reached when the current size is not in the list at all, since the lookup
                // returns -1 in that case too.
                Toast.makeText(mContext, R.string.islargestfontsize, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    public boolean zoomOut() {
        boolean result = false;
        UserConfiguration config = UserConfigurationUtils.getConfig(mContext);
        if (config.isZoomFont()) {
            result = true;
            int currentFontSize = config.getFontSize();
            int updateFontSize = getFontSize(mFontArray, String.valueOf(currentFontSize), PRE_FONTSIZE);
            if (updateFontSize != -1) {
                UserConfigurationUtils.saveConfig(mContext, "notefontsize", String.valueOf(updateFontSize));
                EventHandlerManager.getInstance().notifyOptionSettingChanged(0);
            } else {
                Toast.makeText(mContext, R.string.issmallestfontsize, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Matches the current size case-insensitively against the list and parses the neighbour in the
     * step's direction. With {"14","16","18"} and 16, NEXT gives 18 and PRE gives 14; with 18,
     * NEXT gives -1. A non-numeric neighbour makes parseInt throw.
     */
    private int getFontSize(final String[] mFontArray, final String currentFontSize, final int step) {
        int lenght = mFontArray.length;
        for (int i = 0; i < lenght; i++) {
            if (mFontArray[i].equalsIgnoreCase(currentFontSize)) {
                if (step == NEXT_FONTSIZE && i + 1 < lenght) {
                    return Integer.parseInt(mFontArray[i + 1]);
                } else if (step == PRE_FONTSIZE && i - 1 >= 0) {
                    return Integer.parseInt(mFontArray[i - 1]);
                }
            }
        }
        return NO_FONTSIZE;
    }
}
