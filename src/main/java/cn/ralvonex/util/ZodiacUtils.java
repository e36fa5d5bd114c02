/*
 * Maps a month and day to an entry of the zodiac string-array resource.
 */
package cn.ralvonex.util;

import android.content.Context;

import cn.ralvonex.R;

public class ZodiacUtils {
	// 每月中星座交替的日期
	private static final int[] arr = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23,
			22, 22 };

	public static String getZodiac(Context context, int month, int day) {
		String[] names = context.getResources().getStringArray(R.array.zodiac);
		// Before the month's change day, the previous index is used: month 3 day 10 gives 3 - 1 =
		// 2, and day 25 gives 3.
		int index = month - (day < arr[month - 1] ? 1 : 0);
		return names[index];
	}
}
