package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** How far a text's colour stands from what its window draws behind it (needs native graphics). */
public final class Contrast {
    private Contrast() {
    }

    /** The WCAG contrast ratio of the text's colour to the colour most of its shown box is drawn in. */
    public static double of(TextView text) {
        View root = text.getRootView();
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        Rect box = new Rect();
        text.getGlobalVisibleRect(box);
        Map<Integer, Integer> counts = new HashMap<>();
        int behind = 0;
        for (int x = box.left; x < box.right; x++) {
            for (int y = box.top; y < box.bottom; y++) {
                int pixel = window.getPixel(x, y);
                counts.merge(pixel, 1, Integer::sum);
                if (counts.get(pixel) > counts.getOrDefault(behind, 0)) {
                    behind = pixel;
                }
            }
        }
        double a = luminance(text.getCurrentTextColor()) + 0.05;
        double b = luminance(behind) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    private static double luminance(int color) {
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color));
    }

    private static double channel(int value) {
        double c = value / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
