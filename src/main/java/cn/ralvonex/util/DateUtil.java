package cn.ralvonex.util;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the service writes them ("yyyy-MM-dd HH:mm:ss"), their display forms, and the age
 * checks of cached data. DateUtils, the older name, hands on to these methods.
 */
public class DateUtil {

    public static final String YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    private static final long HOUR = 60L * 60 * 1000;

    public static String format(String pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(Date date) {
        return format(YYYY_MM_DD_HH_MM_SS, date);
    }

    private static Date parseExact(String text, String pattern) {
        return text == null ? null
                : new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim(), new ParsePosition(0));
    }

    /** In the pattern, else as parseDate(text); null when neither reads it. */
    public static Date parseDate(String text, String pattern) {
        Date date = parseExact(text, pattern);
        return date != null ? date : parseDate(text);
    }

    /** A date and time, or a date alone; null when it is neither. */
    public static Date parseDate(String text) {
        Date date = parseExact(text, YYYY_MM_DD_HH_MM_SS);
        return date != null ? date : parseExact(text, YYYY_MM_DD);
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    /** Milliseconds of the date, 0 when it can't be read. */
    public static long parseTime(String text) {
        Date date = parseDate(text);
        return date == null ? 0 : date.getTime();
    }

    public static String toDateString(Date date) {
        return format(YYYY_MM_DD, date);
    }

    public static String getToday() {
        return toDateString(new Date());
    }

    public static String getCurrentTimeString() {
        return format(new Date());
    }

    public static String getTimeStamp() {
        return format(new Date());
    }

    /** The current time as a file name: yyyyMMddHHmmssSSS. */
    public static String getTimestamp() {
        return format("yyyyMMddHHmmssSSS", new Date());
    }

    public static String getFileNameTime() {
        return format("yyyyMMddHHmmss", new Date());
    }

    public static String formatNow() {
        return getFileNameTime();
    }

    public static String formatDate(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static String formatDateTime(Date date) {
        return format(date);
    }

    public static String formatDateTime(String text) {
        Date date = parseDate(text);
        return date == null ? text : format(date);
    }

    public static String formatShortTime(long time) {
        return format("MM-dd HH:mm", new Date(time));
    }

    /** "MM-dd HH:mm" within this year, else "yyyy-MM-dd". */
    public static String formatDisplayTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(thisYear ? "MM-dd HH:mm" : YYYY_MM_DD, date);
    }

    /** How long ago: "刚刚", "n分钟前", "n小时前", then the date (TimeUtil.getTimeDesc). */
    public static String formatFriendlyTime(Date date) {
        return date == null ? "" : TimeUtil.getTimeDesc(null, date.getTime());
    }

    public static String formatFriendlyTime(String text) {
        Date date = parseDate(text);
        return date == null ? (text == null ? "" : text) : formatFriendlyTime(date);
    }

    public static String formatRelativeDate(Date date) {
        return formatFriendlyTime(date);
    }

    public static String formatTime(Context context, long time) {
        return TimeUtil.getTimeDesc(context, time);
    }

    /**
     * True once the given hours have passed since the date, or when there is no date: the
     * cached data must be loaded again.
     */
    public static boolean isExpired(Date date, int hours) {
        return date == null || System.currentTimeMillis() - date.getTime() >= hours * HOUR;
    }

    /** As isExpired: the cache is used while this is false. */
    public static boolean isOutdated(Date date, int hours) {
        return isExpired(date, hours);
    }

    /** As isExpired: the callers skip the request while this is false. */
    public static boolean isWithin(Date date, int hours) {
        return isExpired(date, hours);
    }

    /** As isExpired, counted in days: the callers skip the request while this is false. */
    public static boolean isWithinDays(Date date, int days) {
        return isExpired(date, days * 24);
    }
}
