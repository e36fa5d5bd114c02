/*
 * Steps the saved note font size through the sizes listed in the articlefontsize string array. The
 * chosen entry is stored both in memory and in persistent settings.
 */
package cn.ralvonex.android.util;

import android.content.Context;

import cn.ralvonex.android.R;
import cn.ralvonex.config.SettingsManager;

/**
 * 字号调整助手
 *
 */
public class FontSizeHelper {

    public static int getFontSizeIndex(Context context) {
        String[] fontSize = context.getResources().getStringArray(R.array.articlefontsize);
        int size = SettingsManager.getSettings(context).getNoteFontSize();
        // Takes the index of an exact match, or failing that the first entry smaller than the
        // saved size. For example, with entries 20, 18, 16, a saved 17 gives index 2. The index
        // stays -1 when nothing matches.
        int startIndex = -1;
        for (int i = 0; i < fontSize.length; i++) {
            if (size == Integer.parseInt(fontSize[i])) {
                startIndex = i;
                break;
            }
        }

        if (startIndex < 0) {
            for (int i = 0; i < fontSize.length; i++) {
                if (size > Integer.parseInt(fontSize[i])) {
                    startIndex = i;
                    break;
                }
            }
        }
        return startIndex;
    }

    /**
     * 调整字号大小
     *
     * @param increase 增大，或者减小
     */
    public static void adjustFontSize(Context context, boolean increase) {
        int current = FontSizeHelper.getFontSizeIndex(context);
        if (increase) {
            String[] fontSize = context.getResources().getStringArray(R.array.articlefontsize);
            // Capped at the last index; from -1, an increase lands on index 0.
            if (current < fontSize.length - 1) {
                current = current + 1;
                saveFontSize(context, current);
            }
        } else {
            // A decrease from 0 or -1 saves nothing.
            if (current > 0) {
                current = current - 1;
                saveFontSize(context, current);
            }
        }
    }

    private static void saveFontSize(Context context, int index) {
        String[] fontSize = context.getResources().getStringArray(R.array.articlefontsize);
        // Updates the cached settings first, then persists the same entry as a string under
        // notefontsize.
        SettingsManager.getSettings(context).setNoteFontSize(Integer.parseInt(fontSize[index]));
        SettingsManager.saveSetting(context, "notefontsize", fontSize[index]);
    }
}
