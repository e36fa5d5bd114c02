/*
 * Steps the saved note font size up or down through an ordered array of size strings. Each step
 * reads the reader settings and does nothing unless font zooming is enabled. It then finds the
 * current size's neighbour in the array, saves it under "notefontsize" and notifies int listeners
 * with 0. When no neighbour exists, it shows a toast instead. The array's order defines which
 * direction is larger.
 */
package cn.ralvonex.note.view;

import android.content.Context;
import android.widget.Toast;

import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.facade.R;
import cn.ralvonex.listener.ListenerHub;

class FontSizeController {

    private final Context context;
    private final String[] fontSizes;

    public FontSizeController(final Context context, final String[] fontSizes) {
        this.fontSizes = fontSizes;
        this.context = context;
    }

    /**
     * Returns true whenever zooming is enabled, including when the size is already the largest and
     * only the toast is shown.
     */
    public boolean increaseFontSize() {
        boolean handled = false;
        ReaderSettings setting = SettingsManager.getSettings(context);
        if (setting.isZoomFont()) {
            handled = true;
            int oldsize = setting.getNoteFontSize();
            int newSize = findAdjacentSize(fontSizes, String.valueOf(oldsize), 1);
            if (newSize != -1) {
                SettingsManager.saveSetting(context, "notefontsize", String.valueOf(newSize));
                ListenerHub.getInstance().dispatchToIntListeners(0);
            } else {
                Toast.makeText(context, R.string.islargestfontsize, Toast.LENGTH_SHORT).show();
            }
        }
        return handled;
    }

    /**
     * Mirror of increaseFontSize, using direction 2 to move to the previous array entry.
     */
    public boolean decreaseFontSize() {
        boolean handled = false;
        ReaderSettings setting = SettingsManager.getSettings(context);
        if (setting.isZoomFont()) {
            handled = true;
            int oldsize = setting.getNoteFontSize();
            int newSize = findAdjacentSize(fontSizes, String.valueOf(oldsize), 2);
            if (newSize != -1) {
                SettingsManager.saveSetting(context, "notefontsize", String.valueOf(newSize));
                ListenerHub.getInstance().dispatchToIntListeners(0);
            } else {
                Toast.makeText(context, R.string.issmallestfontsize, Toast.LENGTH_SHORT).show();
            }
        }
        return handled;
    }

    /**
     * Direction 1 returns the next entry and direction 2 the previous one. Any other direction, a
     * current size not in the array, or an array end gives -1, which callers report with their
     * toast. For example, with {"14","16","18"} and current 16, direction 1 gives 18 and direction
     * 2 gives 14. Entries must parse as integers.
     */
    private int findAdjacentSize(String[] fontSizes, String currentSize, int direction) {
        int newSize = -1;
        int fontSize = fontSizes.length;
        for (int i = 0; i < fontSize; ++i) {
            if (fontSizes[i].equalsIgnoreCase(currentSize)) {
                if (direction == 1 && i + 1 < fontSizes.length) {
                    return Integer.parseInt(fontSizes[i + 1]);
                } else if (direction == 2 && i - 1 >= 0) {
                    return Integer.parseInt(fontSizes[i - 1]);
                }
            }
        }
        return newSize;
    }

}
