/*
 * Converts between Date and strings in fixed patterns (dash or slash days, with or without time),
 * and compares or shifts dates by calendar day, month and year in the default time zone. Each
 * method creates its own SimpleDateFormat and Calendar, so no formatter is shared between calls;
 * the only shared state is the cached today instant. Several methods drop the time of day by
 * formatting to a day-only pattern and parsing back: cutTime, getDayBegin, and getDayEnd, which
 * then subtracts one millisecond. getMonth, getDayOnMonth and getYear go through dayStr2Calendar
 * and camDayStr2Date. Parse helpers return null on failure.
 */
package com.evsalor.baseutil.date;

import com.evsalor.baseutil.log.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String TAG = DateUtil.class.getSimpleName();

    private static final String DayFormat = "yyyy-MM-dd";

    private static final String CamDayFormat = "yyyy/MM/dd";

    private static final String CamTimeFormat = "yyyy/MM/dd HH:mm:ss";

    private static final String DayFormtwithTime = "yyyy-MM-dd HH:mm:ss";

    private static final String TimeFormat = "HH:mm:ss";

    private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private boolean isTimeSync = true;

    /**
     *
     * @param date
     * @return yyyy-MM-dd HH:mm:ss format is used for display
     */
    public static String toDisplayTimeStr(Date date) {
        // A new formatter per call means concurrent callers never share SimpleDateFormat's mutable
        // state.
        SimpleDateFormat sf = new SimpleDateFormat(DayFormtwithTime);
        return sf.format(date);
    }

    /**
     *
     * @param date
     * @return yyyy-MM-dd
     */
    public static String toDayStr(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(DayFormat);
        return sf.format(date);
    }

    /**
     *
     * @param date
     * @return HH:mm:ss
     */
    public static String toTimeStr(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(TimeFormat);
        return sf.format(date);
    }

    /**
     *
     * @param date
     * @return yyyy-MM-dd format, time removed
     */
    public static Date cutTime(Date date)  {
        // Formatting to yyyy-MM-dd and parsing back drops the clock time: 14:35:20.500 becomes
        // 00:00:00.000 of the same day.
        String dayStr = toDayStr(date);
        return dayStr2Date(dayStr);
    }

    /**
     *
     * @param strDate yyyy/MM/dd HH:mm:ss
     * @return parsed date, or null if failed
     */
    public static Date camTime2Date(String strDate) {
        SimpleDateFormat sf = new SimpleDateFormat(CamTimeFormat);
        try {
            // Unlike dayStr2Date, this catches every Exception and returns null. parse(String)
            // reads from the start of the string and ignores any trailing characters.
            return sf.parse(strDate);
        }catch (Exception e){
            return null;
        }
    }

    /**
     *
     * @param strDate yyyy-MM-dd HH:mm:ss
     * @return parsed date, or null if failed
     */
    public static Date normalTime2Date(String strDate) {
        SimpleDateFormat sf = new SimpleDateFormat(DayFormtwithTime);
        try {
            return sf.parse(strDate);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Filled on the first successful call and filled again once that day is over, so later calls
     * on the same day return that same instant.
     */
    private static Date today = null;
    public static Date getToday(){
        AppLog.d(TAG, "getToday");
        SimpleDateFormat sdf = new SimpleDateFormat(CamTimeFormat);
        String curDate = null;
        // The cache is refilled when it is empty or when the stored instant falls on a different
        // calendar day than now.
        if (today == null || !isToday(today)) {
            try {
                Date date = Calendar.getInstance().getTime();
                String ds = sdf.format(date);

                AppLog.d(TAG, "curDate: " + curDate + ", local date: " + ds);
                // Passing through a pattern that has seconds but no milliseconds drops the
                // milliseconds: 10:15:30.742 is stored as 10:15:30.000.
                today = sdf.parse(ds);
            } catch (Exception e1) {
                AppLog.e(TAG, "date format convert error: " + e1.getMessage());
                e1.printStackTrace();
                // The previous cached value stays in place when this path is taken.
                return null;
            }
        }
        return today;
    }

    /**
     *
     * @return 00:00:00 of the given day
     */
    public static Date getDayBegin(Date date){
        SimpleDateFormat sf = new SimpleDateFormat(DayFormat);
        String dayStr = sf.format(date);

        Date dateFrom = null;
        try {
            // Parsing a day-only string gives midnight in the default time zone.
            dateFrom = sf.parse(dayStr);
        } catch (ParseException e) {
            return null;
        }

        return dateFrom;
    }

    /**
     *
     * @return 23:59:59 of the given day
     */
    public static Date getDayEnd(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Steps to the next day, truncates it to that day's midnight, then steps back 1 ms. Any
        // time on day D becomes D+1 00:00:00.000 and then D 23:59:59.999.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dateTo = calendar.getTime();

        SimpleDateFormat sf = new SimpleDateFormat(DayFormat);
        String dayStr = sf.format(dateTo);
        try {
            dateTo = sf.parse(dayStr);
        } catch (ParseException e) {
            return null;
        }
        dateTo = new Date(dateTo.getTime() - 1);

        return dateTo;
    }

    public static Date dayStr2Date(String strDate) {
        SimpleDateFormat sf = new SimpleDateFormat(DayFormat);
        try {
            return sf.parse(strDate);
        }catch (ParseException e){
            return null;
        }
    }

    public static Date camDayStr2Date(String strDate) {
        // Null is checked before parsing, so a null string gives null here rather than reaching
        // the formatter.
        if (strDate == null){
            return null;
        }
        SimpleDateFormat sf = new SimpleDateFormat(CamDayFormat);
        try {
            return sf.parse(strDate);
        }catch (ParseException e){
            return null;
        }
    }

    public static Date getFirstDayofMonth(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only the day of month changes; the year, month and time of day are kept.
        c.set(Calendar.DAY_OF_MONTH,1);
        return c.getTime();
    }

    public static Date getLastDayofMonth(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives 28 to 31 for the month the calendar holds, and the time of day is
        // kept.
        c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DATE));
        return c.getTime();
    }

    public static boolean isToday(Date date){
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        return isSameDay(today, date);
    }
    public static Date getEndDayofMonth(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DATE));
        return c.getTime();
    }

    /**
     * Compares year and day of year, not instants, so any two times on the same local day match.
     */
    public static boolean isSameDay(Date day1, Date day2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1_in_year = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(day2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2_in_year = calendar.get(Calendar.DAY_OF_YEAR);
        if (year1 == year2 && day1_in_year == day2_in_year)
            return true;
        return false;
    }

    public static Date nextDay(Date day){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public static boolean isDayBefore(Date day1, Date day2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1_in_year = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(day2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2_in_year = calendar.get(Calendar.DAY_OF_YEAR);
        // Ordering is by year first, then by day of year, and ignores the time: 23:59 on one day
        // is before 00:01 on the next. isDayAfter mirrors this.
        if (year1 < year2 || (year1 == year2 && day1_in_year < day2_in_year) )
            return true;
        return false;
    }
    public static boolean isDayAfter(Date day1, Date day2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1_in_year = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(day2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2_in_year = calendar.get(Calendar.DAY_OF_YEAR);
        if (year1 > year2 || (year1 == year2 && day1_in_year > day2_in_year) )
            return true;
        return false;
    }

    public static boolean isSameMonth(Date day1, Date day2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day1);
        int year1 = calendar.get(Calendar.YEAR);
        // MONTH is zero-based, but these methods only compare it, so the offset has no effect.
        int month1 = calendar.get(Calendar.MONTH);

        calendar.setTime(day2);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        if (year1 == year2 && month1 == month2)
            return true;
        return false;
    }

    public static boolean isAfterMonth(Date day1, Date day2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day1);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);

        calendar.setTime(day2);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        if (year1 > year2 || (year1 == year2 && month1 > month2) )
            return true;
        return false;
    }

    public static boolean isBeforeMonth(Date day1, Date day2){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day1);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);

        calendar.setTime(day2);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        if (year1 < year2 || (year1 == year2 && month1 < month2) )
            return true;
        return false;
    }

    public static String getDayOnMonth(String dayStr){
        Calendar calendar = dayStr2Calendar(dayStr);
        // Takes a "yyyy/MM/dd" string, and the value has no leading zero: a day field of 05 gives
        // "5".
        return calendar.get(Calendar.DAY_OF_MONTH)+"";
    }

    /**
     *
     * @param dayStr "yyyy/MM/dd"
     * @return 1 - 12
     */
    public static String getMonth(String dayStr){
        Calendar calendar = dayStr2Calendar(dayStr);
        // Calendar.MONTH is zero-based: a month field of 03 gives MONTH 2, returned as "3".
        return (calendar.get(Calendar.MONTH) + 1)+"";
    }

    public static String getYear(String dayStr){
        Calendar calendar = dayStr2Calendar(dayStr);
        return calendar.get(Calendar.YEAR)+"";
    }

    /**
     *
     * @param dayStr "yyyy/MM/dd"
     */
    private static Calendar dayStr2Calendar(String dayStr){
        Date date = camDayStr2Date(dayStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String toCamDayStr(String dayStr) {
        SimpleDateFormat sLocalDF = new SimpleDateFormat(CamDayFormat);
        try {
            // Parsing and formatting again normalises the string, so single-digit month and day
            // fields come back padded, for example 3 becomes 03.
            Date date = sLocalDF.parse(dayStr);
            return sLocalDF.format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toCamDayStr(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(DateUtil.CamDayFormat);
        return sf.format(date);
    }

    public static Date getBeforeDate(Date date, int distanceDay){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracts distanceDay days, and a negative value moves forward. Calendar.add carries
        // across month and year boundaries.
        calendar.add(Calendar.DATE, -distanceDay);
        return calendar.getTime();
    }
}
