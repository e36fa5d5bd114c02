/*
 * Forwards every date check, format and parse to a DateUtil method and adds no logic of its own,
 * so any change in behaviour belongs in DateUtil.
 */
package cn.ralvonex.util;

import java.util.Date;

/**
 * The older name of DateUtil, kept for the screens that still call it.
 */
public class DateUtils {

    public static boolean checkExpireByHour(Date date, int hours) {
        // Makes the same call as isExpired below, so both names give the same answer.
        return DateUtil.isExpired(date, hours);
    }

    public static boolean checkExpireByDay(Date date, int days) {
        return DateUtil.isWithinDays(date, days);
    }

    public static boolean isExpired(Date date, int hours) {
        return DateUtil.isExpired(date, hours);
    }

    public static String convertDateToString(Date date) {
        return DateUtil.formatDate(date);
    }

    public static String convertDateToFullString(Date date) {
        return DateUtil.format(date);
    }

    public static Date parseFullDate(String text) {
        // Passes the full date-and-time pattern explicitly, while parseDate below leaves the
        // pattern to the one-argument DateUtil.parseDate.
        return DateUtil.parseDate(text, DateUtil.YYYY_MM_DD_HH_MM_SS);
    }

    public static Date parseDate(String text) {
        return DateUtil.parseDate(text);
    }

    public static String formatDate(Date date) {
        return DateUtil.toDateString(date);
    }

    public static String getCustomizedDateString(Date date) {
        return DateUtil.formatFriendlyTime(date);
    }

    public static String getDayValue() {
        return DateUtil.getToday();
    }

    public static String getTimeFileName() {
        return DateUtil.getFileNameTime();
    }
}
