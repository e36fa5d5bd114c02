/*
 * Picks a text size from the screen's pixel width, falling back to 18 if reading the display
 * metrics throws.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 字号工具类
 */
public class FontSizeUtils {

	/**
	 * 查询不同屏幕适合显示的字号
	 * 
	 * @param context
	 *            Context
	 * @return int
	 */
	public static int getFontSizeForScreen(Context context) {
		int fontSize = 18;
		try {
			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			int width = metric.widthPixels;
			// Each band is an inclusive upper bound: width 480 gives 14, 481 gives 16, and
			// anything above 800 gives 20.
			if (width <= 240) {
				fontSize = 10;
			} else if (width <= 320) {
				fontSize = 12;
			} else if (width <= 480) {
				fontSize = 14;
			} else if (width <= 540) {
				fontSize = 16;
			} else if (width <= 800) {
				fontSize = 18;
			} else {
				fontSize = 20;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fontSize;
	}

}
