/*
 * Converts between epoch milliseconds, Date objects and fixed-pattern strings, and builds short
 * Chinese display labels for timestamps. String parsing goes through the two-argument
 * string-to-date method, which returns null instead of throwing, so the string-based helpers check
 * for null before reading Calendar fields. The day-label methods read year, month and day from one
 * Calendar and then reuse it for the current time. The relative-description methods compare
 * elapsed seconds against fixed thresholds and fall back to the shared static formatters declared
 * further down. Calendar months are 0-based here, while the day-count method takes 1 to 12.
 */
package cn.ralvonex.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间操作有关的常用方法
 */
public class TimeUtil {
	// 获取每月的天数
	public static int getDayOfMonth(int year, int month) {
		// Takes a 1-based month (1 to 12), not the 0-based Calendar.MONTH value; anything outside
		// that range throws, and only month 2 consults the leap-year rule to choose between 29 and
		// 28.
		int d=0;
		if (month < 1 || month > 12)
 {
            throw new IllegalArgumentException(" 月份参数无效....");
        }
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
 {
            d = 31; // 1、3、5、7、8、10、12月有31天
        } else if (month == 4 || month == 6 || month == 9 || month == 11)
 {
            d = 30; // 4、6、9、11月有30天
        } else
		{
			if (isLeapYear(year))
 {
                d = 29; // 闰年的2月份有29天
            } else
			{
				d =28; // 不是闰年的2月份有28天
			}
		}

		return d;
	}

	// 判断是否是闰年
	public static boolean isLeapYear(int year) {
		/**
		 * 是闰年的条件：<br/> 能被4整除的是闰年， 能被100整除但不能被400整除的不是闰年。<br/>
		 * 所以把400年作为一个周期计算。<br/>
		 * 如果判断条件是 整百的年份时，就要把这一百年内的闰年数量减少一，但是，若果这个整百的年份正好能被400整除，<br/>
		 * 这个世纪就是闰年。<br/>
		 */
		if ((year % 400) == 0) {
			return true;
		} else if ((year % 100) == 0) {
			// Reached only when the year is not a multiple of 400, so a century year without that
			// factor returns false here even though it is also divisible by 4.
			return false;
		} else if ((year % 4) == 0) {
			return true;
		}
		return false;
	}

	// 判断两个时间是否在同一天

	public static boolean checkTwitterTime(long t1, long t2) {
		// A zero timestamp counts as unset and never matches; otherwise both instants are split
		// into year, month and day in the default time zone, and all three must agree.
		if ((t1 == 0) || (t2 == 0)) {
			return false;
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(t1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(t2);
		if ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
				&& (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
				&& (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))) {
			return true;
		}
		return false;
	}

	public static String getArticleDay(Date date) {
		// Null input gives null. Only a date in the current year and month can become 今天
		// (difference 0) or 昨天 (difference 1); e.g. with today the 15th, the 14th gives 昨天 and the
		// 5th gives "05", while any day of another month gives just its two-digit day.
		String articleDay = null;
		if (date == null) {
			return articleDay;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTime(date);
		int year = calendarATime.get(Calendar.YEAR);
		int month = calendarATime.get(Calendar.MONTH);
		int day = calendarATime.get(Calendar.DAY_OF_MONTH);

		// Reusing the same Calendar for the current time works only because the date's year, month
		// and day were already copied into locals.
		calendarATime.setTimeInMillis(System.currentTimeMillis());
		int curYear = calendarATime.get(Calendar.YEAR);
		int curMonth = calendarATime.get(Calendar.MONTH);
		int curDay = calendarATime.get(Calendar.DAY_OF_MONTH);
		StringBuilder sb = new StringBuilder();
		if ((year == curYear) && (month == curMonth)) {
			int d = curDay - day;
			if (d == 0) {
				sb.append("今天");
			} else if (d == 1) {
				sb.append("昨天");
			} else {
				if (day < 10) {
					sb.append("0").append(day);
				} else {
					sb.append(day);
				}
			}
		} else {
			if (day < 10) {
				sb.append("0").append(day);
			} else {
				sb.append(day);
			}
		}
		articleDay = sb.toString();
		return articleDay;
	}

	public static String getArticleYear(Date date) {
		String articleYear = null;
		if (date == null) {
			return articleYear;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTime(date);
		int year = calendarATime.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so March reads 2 and prints as "yyyy.03" after the +1 and the
		// zero padding.
		int month = calendarATime.get(Calendar.MONTH) + 1;
		StringBuilder sb = new StringBuilder();
		if (month < 10) {
			sb.append(year).append(".").append("0").append(month);
		} else {
			sb.append(year).append(".").append(month);
		}
		articleYear = sb.toString();
		return articleYear;
	}

	// 获取象twitter风格显示时间
	public static String getTwitterDay(long t) {
		// Produces the same labels as the Date-based day method, but takes epoch milliseconds,
		// where 0 means no time and returns null.
		String twitterDay = null;
		if (t == 0) {
			return twitterDay;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTimeInMillis(t);
		int year = calendarATime.get(Calendar.YEAR);
		int month = calendarATime.get(Calendar.MONTH);
		int day = calendarATime.get(Calendar.DAY_OF_MONTH);

		calendarATime.setTimeInMillis(System.currentTimeMillis());
		int curYear = calendarATime.get(Calendar.YEAR);
		int curMonth = calendarATime.get(Calendar.MONTH);
		int curDay = calendarATime.get(Calendar.DAY_OF_MONTH);
		StringBuilder sb = new StringBuilder();
		if ((year == curYear) && (month == curMonth)) {
			int d = curDay - day;
			if (d == 0) {
				sb.append("今天");
			} else if (d == 1) {
				sb.append("昨天");
			} else {
				if (day < 10) {
					sb.append("0").append(day);
				} else {
					sb.append(day);
				}
			}
		} else {
			if (day < 10) {
				sb.append("0").append(day);
			} else {
				sb.append(day);
			}
		}
		twitterDay = sb.toString();
		return twitterDay;
	}

	public static boolean checkCurrentYear(long t) {
		// True only when t falls in the current calendar year in the default time zone; 0 counts
		// as unset and gives false.
		if (t == 0) {
			return false;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTimeInMillis(t);
		int year = calendarATime.get(Calendar.YEAR);
		calendarATime.setTimeInMillis(System.currentTimeMillis());
		int curYear = calendarATime.get(Calendar.YEAR);
		if (year!=curYear) {
			return false;
		}
		
		return true;
	}


	public static String getTwitterYear(long t) {
		// Produces the same "year.MM" output as the Date-based method, with 0 treated as no time
		// and returning null.
		String twitterYear = null;
		if (t == 0) {
			return twitterYear;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTimeInMillis(t);
		int year = calendarATime.get(Calendar.YEAR);
		int month = calendarATime.get(Calendar.MONTH) + 1;
		StringBuilder sb = new StringBuilder();
		if (month < 10) {
			sb.append(year).append(".").append("0").append(month);
		} else {
			sb.append(year).append(".").append(month);
		}
		twitterYear = sb.toString();
		return twitterYear;
	}

	public static int getTwitterMonth(long t) {
		if (t == 0) {
			return 0;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTimeInMillis(t);
		// Returns the 0-based month, so January and a zero timestamp both give 0.
		return calendarATime.get(Calendar.MONTH);
	}

	public static boolean checkSystemTime(long t) {
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTimeInMillis(t);
		Calendar calendarBTime = Calendar.getInstance();
		calendarBTime.setTimeInMillis(System.currentTimeMillis());
		// Compares first with now, then with the same clock time one day earlier; Calendar.add
		// rolls across month and year boundaries, so on the 1st of a month the previous month's
		// last day still counts as yesterday.
		if (checkTwitterTime(t, calendarBTime.getTimeInMillis())) {
            return true;
        } else {
            calendarBTime.add(Calendar.DAY_OF_MONTH, -1);
            if (checkTwitterTime(t, calendarBTime.getTimeInMillis())) {
                return true;
            }
            return false;
        }
	}


	/**
	 * 判断两个时间是否在同一天
	 */
	public static boolean checkDay(String t1, String t2) {
		// Both strings are parsed with the default "yyyy-MM-dd hh:mm:ss" pattern; if either fails
		// to parse, the answer is false rather than an exception.
		Date startDate = stringToDate(t1);
		Date endDate = stringToDate(t2);
		if ((startDate == null) || (endDate == null)) {
			return false;
		}
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(startDate);
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(endDate);
		if ((calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR))
				&& (calendarStart.get(Calendar.MONTH) == calendarEnd
						.get(Calendar.MONTH))
				&& (calendarStart.get(Calendar.DAY_OF_MONTH) == calendarEnd
						.get(Calendar.DAY_OF_MONTH))) {
			return true;
		}
		return false;
	}

	public static String getArticleTime(String dateA) {
		String articleTime = null;
		Date date = stringToDate(dateA);
		if (date == null) {
			return articleTime;
		}
		Calendar calendarATime = Calendar.getInstance();
		calendarATime.setTime(date);
		int year = calendarATime.get(Calendar.YEAR);
		int month = calendarATime.get(Calendar.MONTH);
		int day = calendarATime.get(Calendar.DAY_OF_MONTH);

		Date curDate = new Date(System.currentTimeMillis());
		calendarATime.setTime(curDate);
		int curYear = calendarATime.get(Calendar.YEAR);
		int curMonth = calendarATime.get(Calendar.MONTH);
		int curDay = calendarATime.get(Calendar.DAY_OF_MONTH);
		StringBuilder sb = new StringBuilder();
		if ((year == curYear) && (month == curMonth)) {
			int d = curDay - day;
			if (d == 0) {
				sb.append("今天");
			} else if (d == 1) {
				sb.append("昨天");
			} else {
				// Other days give the day number, a line break, then the year and the 1-based
				// month without padding, e.g. the 5th of March gives "5", a newline, then "yyyy.
				// 3".
				sb.append(day).append("\n").append(year).append(". ")
						.append(month + 1);
			}
		} else {
			sb.append(day).append("\n").append(year).append(". ")
					.append(month + 1);
		}
		articleTime = sb.toString();
		return articleTime;
	}

	public static String getNoteShowTime(String strDate) {
		// Starts as an empty string, so an unparseable input or any exception during formatting
		// returns "" instead of null.
		String pubDate = "";
		try{
			Date date = stringToDate(strDate);
			if(date==null){
				return pubDate;
			}
			
			Calendar noteCal = Calendar.getInstance();
			noteCal.setTime(date);
			Calendar calendarBTime = Calendar.getInstance();
			calendarBTime.setTime(new java.util.Date());
		
			String formater = "yyyy-MM-dd";
			// A note from the current year drops the year and shows month, day and 12-hour time; a
			// note from any other year shows only the full date.
			if (noteCal.get(Calendar.YEAR) == calendarBTime.get(Calendar.YEAR)) {
				formater = "MM-dd hh:mm";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(formater,Locale.getDefault());
			pubDate = sdf.format(date);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pubDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date stringToDate(String timeStr) {
		// Default pattern for the single-argument callers; hh is the 1 to 12 hour-of-am/pm field.
		return stringToDate(timeStr, "yyyy-MM-dd hh:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	public static Date stringToDate(String timeStr, String formator) {
		if (timeStr == null) {
			return null;
		}
		SimpleDateFormat simpleDateformat = new SimpleDateFormat(formator);
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload reports failure by returning null instead of throwing
		// ParseException, and it stops at the end of the matched text, so trailing characters are
		// ignored.
		return simpleDateformat.parse(timeStr, pos);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getMicroBBSCreatedTime(String strDate) {
		DateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
		DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = null;
		String strPubDate = null;
		try {
			// A null or non-matching input throws inside the try, gets printed, and leaves null as
			// the result; otherwise the time part is dropped and the date is rewritten with 年, 月
			// and 日.
			date = format2.parse(strDate);
			strPubDate = format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPubDate;
	}

	private final static String wb_now = "刚刚";
	private static final String wblog_minute_before = "%1$d分钟前";
	private static final String wblog_hour_before = "%1$d小时前";

	private static final String wblog_thisyear_dateformat = "MM月dd日 HH时mm分";
	/**
	 * These static formatters are created once, with the default locale and time zone at class
	 * load, and the describing methods below reuse them.
	 */
	private static final SimpleDateFormat wblog_thisyear_format = new SimpleDateFormat(
			wblog_thisyear_dateformat);

	private static final String wblog_dateformat = "yyyy年MM月dd日 HH时mm分";
	private static final SimpleDateFormat wblog_date_format = new SimpleDateFormat(
			wblog_dateformat);

	/**
	 * format2 is the input pattern for the string-based describe and message methods; format1 is
	 * the same pattern without seconds, and format3 uses a 24-hour clock and omits the year.
	 */
	private static final DateFormat format1 = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");
	private static final DateFormat format2 = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss");
	private static final DateFormat format3 = new SimpleDateFormat(
			"MM-dd HH:mm");

	/**
	 * 获取微博文章显示时间
	 */
	public static String getTimeDesc(Context context, long longTime) {
		// 以秒为单位计算时间差
		long now = System.currentTimeMillis() / 1000;
		// Both values are whole seconds, so a future time gives a negative difference and falls
		// through to 刚刚. The thresholds are checked from largest down with a strict >, e.g. 7200
		// seconds gives 7200/3600 = 2 and "2小时前", while exactly 3600 is not > 3600 and gives
		// "60分钟前".
		long timeBefore = now - longTime / 1000;
		String customizedTime = null;
		// Beyond 30758400 seconds the full date with the year is shown; between one day and that
		// limit, the year is omitted.
		if (timeBefore > 30758400L) {
			customizedTime = getStandarTime(context, longTime);
		} else if (timeBefore > 86400L) {
			customizedTime = getThisYearStandarTime(context, longTime);
		} else if (timeBefore > 3600L) {
			customizedTime = String.format(wblog_hour_before, timeBefore
					/ 3600L);
		} else if (timeBefore > 60L) {
			customizedTime = String.format(wblog_minute_before, timeBefore
					/ 60L);
		} else {
			customizedTime = wb_now;
		}
		return customizedTime;
	}

	public static String getThisYearStandarTime(Context context, long longTime) {
		Date tempDate = new Date(longTime);
		return wblog_thisyear_format.format(tempDate);
	}

	public static String getStandarTime(Context context, long longTime) {
		Date tempDate = new Date(longTime);
		return wblog_date_format.format(tempDate);
	}

	/**
	 * 获取微博文章显示时间
	 */
	public static String getTimeDesc(Context context, String datetime) {
		String customizedTime = datetime;
		try {
			// On a ParseException the original string comes back unchanged, because customizedTime
			// was initialized to it.
			Date tempDate = format2.parse(datetime);
			long datetimeLong = tempDate.getTime();

			customizedTime = getTimeDesc(context, datetimeLong);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return customizedTime;
	}

	public static String getSystemMsgTime(String strDate) {
		Date date = null;
		String strPubDate = null;
		try {
			// Parses with seconds and reformats without them, so only the seconds are dropped; any
			// failure returns null.
			date = format2.parse(strDate);
			strPubDate = format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPubDate;
	}

	/*
	 * 按“月-日 时:分”格式显示时间
	 */
	public static String getFriendRequestTime(Context c, long sendTime) {
		Date d = new Date(sendTime);
		// Uses the shared format3 formatter, so hours run 00 to 23 and the year is omitted.
		return format3.format(d);
	}
}
