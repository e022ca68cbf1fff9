/*
 * Checks DateUtil's formatting and parsing in its dash, slash and time-only forms, its null
 * results for text it can't parse, the bounds of days and months, and comparisons by calendar day
 * and month across a year change. Every date comes from the local helper, so all of them are in
 * the default time zone.
 */
package com.evsalor.baseutil.date;

import static com.evsalor.baseutil.date.DateUtil.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateUtilTest {

    /**
     * Takes a 1-based month. clear() first zeroes the milliseconds and other fields, so the result
     * equals a date parsed from text down to the millisecond.
     */
    private static Date at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void formatsAndParsesEachFormat() {
        Date date = at(2026, 3, 5, 14, 7, 9);
        assertEquals("2026-03-05 14:07:09", toDisplayTimeStr(date));
        assertEquals("2026-03-05", toDayStr(date));
        assertEquals("14:07:09", toTimeStr(date));
        assertEquals("2026/03/05", toCamDayStr(date));
        // The slash form with a time parses back to the exact instant, and so does the dash form
        // on the next line.
        assertEquals(date, camTime2Date("2026/03/05 14:07:09"));
        assertEquals(date, normalTime2Date("2026-03-05 14:07:09"));
        Date midnight = at(2026, 3, 5, 0, 0, 0);
        assertEquals(midnight, dayStr2Date("2026-03-05"));
        assertEquals(midnight, camDayStr2Date("2026/03/05"));
        assertEquals(midnight, cutTime(date));
        // The String overload pads month and day to two digits, while getMonth and getDayOnMonth
        // below return them unpadded.
        assertEquals("2026/03/05", toCamDayStr("2026/3/5"));
        assertEquals("2026", getYear("2026/03/05"));
        assertEquals("3", getMonth("2026/03/05"));
        assertEquals("5", getDayOnMonth("2026/03/05"));
    }

    @Test
    public void badTextGivesNull() {
        // Text in the wrong form, null, or words give null rather than an exception.
        assertNull(camTime2Date("2026-03-05 14:07:09"));
        assertNull(camTime2Date(null));
        assertNull(normalTime2Date("yesterday"));
        assertNull(dayStr2Date("2026/03/05"));
        assertNull(camDayStr2Date(null));
        assertNull(toCamDayStr("March"));
    }

    @Test
    public void dayAndMonthBounds() {
        Date date = at(2026, 3, 5, 14, 7, 9);
        assertEquals(at(2026, 3, 5, 0, 0, 0), getDayBegin(date));
        // A day ends one millisecond before the next midnight.
        assertEquals(at(2026, 3, 6, 0, 0, 0).getTime() - 1, getDayEnd(date).getTime());
        // The first and last day of a month keep the time of day. 2024 is a leap year, so its
        // February ends on the 29th, while 2026's ends on the 28th.
        assertEquals(at(2026, 3, 1, 14, 7, 9), getFirstDayofMonth(date));
        assertEquals(at(2024, 2, 29, 14, 7, 9), getLastDayofMonth(at(2024, 2, 10, 14, 7, 9)));
        assertEquals(at(2026, 2, 28, 14, 7, 9), getEndDayofMonth(at(2026, 2, 10, 14, 7, 9)));
        // Stepping forward one day crosses into the next year. getBeforeDate counts days backward,
        // so -2 moves two days forward.
        assertEquals(at(2026, 1, 1, 8, 0, 0), nextDay(at(2025, 12, 31, 8, 0, 0)));
        assertEquals(at(2025, 12, 31, 8, 0, 0), getBeforeDate(at(2026, 1, 1, 8, 0, 0), 1));
        assertEquals(at(2026, 1, 3, 8, 0, 0), getBeforeDate(at(2026, 1, 1, 8, 0, 0), -2));
    }

    @Test
    public void dayAndMonthComparisonsRollOverTheYear() {
        Date newYearsEve = at(2025, 12, 31, 23, 0, 0);
        Date newYear = at(2026, 1, 1, 1, 0, 0);
        assertTrue(isDayBefore(newYearsEve, newYear));
        assertFalse(isDayBefore(newYear, newYearsEve));
        assertTrue(isDayAfter(newYear, newYearsEve));
        // Comparisons go by calendar day, not by instant. A later hour of the same day is not
        // "after", and the same month and day a year earlier is not the same day.
        assertFalse(isDayAfter(newYear, at(2026, 1, 1, 22, 0, 0)));
        assertTrue(isSameDay(newYear, at(2026, 1, 1, 22, 0, 0)));
        assertFalse(isSameDay(newYear, at(2025, 1, 1, 1, 0, 0)));
        assertTrue(isBeforeMonth(newYearsEve, newYear));
        assertTrue(isAfterMonth(newYear, newYearsEve));
        assertTrue(isSameMonth(newYear, at(2026, 1, 31, 0, 0, 0)));
        assertFalse(isSameMonth(newYear, at(2025, 1, 1, 1, 0, 0)));
        assertTrue(isToday(new Date()));
    }
}
