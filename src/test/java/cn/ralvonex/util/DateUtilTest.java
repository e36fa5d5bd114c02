/*
 * Checks the age rules that decide whether cached data is refetched, the parsing of the service's
 * full and date-only texts, and the relative-time labels. Ages are built relative to the current
 * clock, so each check leaves a wide margin around its boundary.
 */
package cn.ralvonex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The service's date texts and the age rules of cached data.
 */
public class DateUtilTest {

    /**
     * A moment the given number of milliseconds before now.
     */
    private static Date ago(long millis) {
        return new Date(System.currentTimeMillis() - millis);
    }

    @Test
    public void cacheExpiresOnceItsHoursOrDaysHavePassed() {
        long hour = 60L * 60 * 1000;
        // With a 1-hour limit, half an hour is not expired but two hours is. A null time counts as
        // expired.
        assertFalse(DateUtil.isExpired(ago(hour / 2), 1));
        assertTrue(DateUtil.isExpired(ago(2 * hour), 1));
        assertTrue(DateUtil.isExpired(null, 24));
        // The callers skip the request while isWithin/isWithinDays is false.
        assertFalse(DateUtil.isWithin(ago(hour / 2), 1));
        // These also turn true only once the span has passed: 20 hours is false for one day and 25
        // hours is true.
        assertFalse(DateUtil.isWithinDays(ago(20 * hour), 1));
        assertTrue(DateUtil.isWithinDays(ago(25 * hour), 1));
        // Five hours within a 6-hour limit is not expired; 31 days past a 30-day limit is.
        assertFalse(DateUtils.checkExpireByHour(ago(5 * hour), 6));
        assertTrue(DateUtils.checkExpireByDay(ago(31 * 24 * hour), 30));
    }

    @Test
    public void parsesFullAndShortDatesAndRejectsOthers() {
        // Parsing and reading back both use the default time zone, so the year and hour match in
        // any zone.
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseDate("2015-03-05 08:30:15"));
        assertEquals(2015, c.get(Calendar.YEAR));
        assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
        assertEquals("2015-03-05", DateUtil.toDateString(DateUtil.parseDate("2015-03-05")));
        // A pattern the text doesn't follow falls back to the service's forms.
        assertEquals("2015-03-05 08:30:15",
                DateUtil.format(DateUtil.parseDate("2015-03-05 08:30:15", DateUtil.YYYY_MM_DD_HH_MM_SS_SSS)));
        // Text in neither form, and null, both give null. parseTime of "-" gives 0.
        assertNull(DateUtil.parseDate("yesterday"));
        assertNull(DateUtil.parseDate(null));
        assertEquals(0, DateUtil.parseTime("-"));
    }

    @Test
    public void friendlyTimeCountsMinutesAndHours() {
        // Ten seconds gives the just-now label. The extra 5 s keep the other two ages inside the
        // fifth minute and the second hour.
        assertEquals("刚刚", DateUtil.formatFriendlyTime(ago(10 * 1000)));
        assertEquals("5分钟前", DateUtil.formatFriendlyTime(ago(5 * 60 * 1000 + 5000)));
        assertEquals("2小时前", DateUtil.formatFriendlyTime(ago(2 * 60 * 60 * 1000 + 5000)));
        assertEquals("", DateUtil.formatFriendlyTime((Date) null));
        // A string that isn't a date comes back unchanged.
        assertEquals("soon", DateUtil.formatFriendlyTime("soon"));
    }
}
