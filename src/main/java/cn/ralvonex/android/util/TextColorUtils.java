/*
 * Sets one color resource on a set of TextViews found by id, either in the activity or under a
 * given root view. A theme-aware variant chooses between a night color and a day color.
 */
package cn.ralvonex.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class TextColorUtils {

    public static void setTextColors(Activity activity, int[] viewIds, int colorId) {
        // Each id must resolve to a TextView; a missing view or a view of another type throws.
        for (int i = 0; i < viewIds.length; i++) {
            ((TextView) activity.findViewById(viewIds[i]))
                    .setTextColor(activity.getResources().getColor(colorId));
        }
    }

    public static void setTextColorsInView(Activity activity, View rootView, int[] viewIds,
                                           int colorId) {
        for (int i = 0; i < viewIds.length; i++) {
            ((TextView) rootView.findViewById(viewIds[i]))
                    .setTextColor(activity.getResources().getColor(colorId));
        }
    }

    public static void setThemeTextColors(Activity activity, View rootView, int[] viewIds,
                                          int nightColorId, int dayColorId) {
        // ThemeResources picks one of the two color ids for the current theme; a null root makes
        // the search cover the whole activity instead.
        int themeColorId = ThemeResources.getThemeResource(activity, nightColorId, dayColorId);
        if (rootView != null)
            setTextColorsInView(activity, rootView, viewIds, themeColorId);
        else
            setTextColors(activity, viewIds, themeColorId);
    }
}
