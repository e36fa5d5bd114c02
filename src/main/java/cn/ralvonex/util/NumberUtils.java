/*
 * Formats a double with Chinese-locale digit grouping, at most two decimals and half-up rounding,
 * through one shared NumberFormat set up in the static block; e.g. 1234.567 becomes "1,234.57".
 */
package cn.ralvonex.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

    private static final NumberFormat AMOUT_NUMBER_FORMAT;

    static {
        AMOUT_NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.CHINA);
        // NumberFormat.setRoundingMode exists only from Gingerbread on, so the call sits in its
        // own annotated method behind a version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setRoundingMode();
        }

        AMOUT_NUMBER_FORMAT.setMaximumFractionDigits(2);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private final static void setRoundingMode() {
        AMOUT_NUMBER_FORMAT.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * 格式化数字，保留两位小数，且四舍五入
     * 
     * @param value
     * @return
     */
    public static String formatNumber(double value) {
        return AMOUT_NUMBER_FORMAT.format(value);
    }
}
