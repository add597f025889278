package com.b2b.mengtu.util;

import android.content.Context;

import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.b2b.mengtu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Plain dates are "yyyy-MM-dd", date-times "yyyy-MM-dd HH:mm:ss".
 */
public class DatetimeUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date \"" + text + "\" for " + pattern, e);
        }
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Week-day name of the date, from R.array.week_days (Sunday first).
     */
    public static String getDateWeek(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return context.getResources().getStringArray(R.array.week_days)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDateWeek(Context context, String date) {
        return getDateWeek(context, strToDate(date));
    }

    /**
     * Re-formats a "yyyy-MM-dd" date with the given pattern.
     */
    public static String formatDateStr(String pattern, String date) {
        return DateToString(strToDate(date), pattern);
    }

    public static SimpleMonthAdapter.CalendarDay getCalandarDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new SimpleMonthAdapter.CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static Date strToDate(String date) {
        return parse(DATE, date);
    }

    public static Date convert(String date) {
        return parse(DATE, date);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getTodayF() {
        return DateToString(new Date(), DATE_TIME);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getStringDate() {
        return DateToString(new Date(), DATE_TIME);
    }

    /** Today as "yyyy-MM-dd", the format of CalendarDay.toDateStr(). */
    public static String getTodayDate() {
        return DateToString(new Date(), DATE);
    }

    /** Whole minutes from the first to the second date-time. */
    public static long subMinu(String from, String to) {
        return (parse(DATE_TIME, to).getTime() - parse(DATE_TIME, from).getTime()) / (60 * 1000);
    }

    /** Whole seconds from the first to the second date-time (extra text after the seconds is ignored). */
    public static long subSecond(String from, String to) {
        return (parse(DATE_TIME, to).getTime() - parse(DATE_TIME, from).getTime()) / 1000;
    }

    /** Days from the first to the second "yyyy-MM-dd" date. */
    public static long subDay(String from, String to) {
        return Math.round((strToDate(to).getTime() - strToDate(from).getTime()) / (double) DAY_MILLIS);
    }

    /**
     * Cuts a server time stamp "yyyy-MM-ddTHH:mm:ss" to "yyyy-MM-dd"; a plain date is returned as is.
     */
    public static String subTransTimeStamp(String timeStamp) {
        int index = timeStamp.indexOf('T');
        return index < 0 ? timeStamp : timeStamp.substring(0, index);
    }

    /**
     * Compares two "yyyy-MM-dd" dates: 1 if the first is later, -1 if earlier, 0 if equal.
     */
    public static int compare_date(String first, String second) {
        int result = strToDate(first).compareTo(strToDate(second));
        return result > 0 ? 1 : (result < 0 ? -1 : 0);
    }
}
