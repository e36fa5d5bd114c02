package cn.ralvonex.android.util;

import android.content.Context;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.FontSizeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds setting option lists from the parallel name and value arrays of the resources.
 */
public class ResourceUtils {

    /**
     * The picture modes the software settings screen offers, in the order of the arrays.
     */
    public static List<FontSizeOption> getFontSizeOptions(Context context) {
        String[] names = context.getResources().getStringArray(R.array.viewpic_options);
        String[] values = context.getResources().getStringArray(R.array.viewpic_option_values);
        List<FontSizeOption> options = new ArrayList<FontSizeOption>();
        for (int i = 0; i < names.length; i++) {
            options.add(new FontSizeOption(names[i], values[i]));
        }
        return options;
    }
}
