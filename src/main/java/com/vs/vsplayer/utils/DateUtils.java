/*
 * Converts between epoch timestamps, Date objects and English-locale strings, computes weekday
 * indexes and lists day strings offset from today. The String-timestamp methods and the long
 * custom-timezone overload take seconds and multiply by 1000, while the other long methods take
 * milliseconds, so callers must match the overload to their unit. Ten fixed patterns are shared
 * statically through getDateFormat and getDateformatList. Weekdays and day offsets use the default
 * calendar and time zone.
 */
package com.vs.vsplayer.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private final static String TAG = "DateUtils";
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Keys 0 to 9 are filled once in the static block; LinkedHashMap keeps that insertion order
     * for iteration.
     */
    public static LinkedHashMap<Integer, SimpleDateFormat>  dateFormatMap = new LinkedHashMap<>();

    static {
        dateFormatMap.put(0, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
        dateFormatMap.put(1, new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH));
        dateFormatMap.put(2, new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH));
        dateFormatMap.put(3, new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH));
        dateFormatMap.put(4, new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH));
        dateFormatMap.put(5, new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH));
        dateFormatMap.put(6, new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH));
        dateFormatMap.put(7, new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH));
        dateFormatMap.put(8, new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH));
        dateFormatMap.put(9, new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH));
    }
    /**
     * A key outside 0 to 9 throws ArithmeticException rather than returning null, and the instance
     * returned is the one held in the map.
     */
    public static SimpleDateFormat getDateFormat(int pos) {
        if(!dateFormatMap.containsKey(pos)) {
            throw new ArithmeticException("index invalidate for date fromat map");
        }
        return dateFormatMap.get((Integer)pos);
    }

    /**
     * Returns the map's live values view in key order 0 to 9, so callers can try each pattern in
     * turn.
     */
    public static Collection<SimpleDateFormat> getDateformatList() {
        return dateFormatMap.values();
    }
    /**
     * Formats a millisecond timestamp as yyyy-MM-dd.
     */
    public static String longToDate(long ts) {
        Date date = new Date();
        date.setTime(ts);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Formats a millisecond timestamp as yyyy-MM-dd HH:mm.
     */
    public static String longToDateTime(long ts) {
        Date date = new Date();
        date.setTime(ts);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * Integer division truncates, e.g. 1700000001999 ms becomes 1700000001 s, and a null date
     * yields 0.
     */
    public static long getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime()/1000);
        return Long.valueOf(timestamp);
    }

    /**
     * Despite its name, millis is a seconds count: "1700000000" is multiplied by 1000, and a
     * non-numeric string throws NumberFormatException.
     */
    public static String stampToDate(String ft, String millis) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ft, Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        LogUtils.d("getTimeZone getDisplayName==" + timeZone.getDisplayName() + "getID==" + timeZone.getID());
        simpleDateFormat.setTimeZone(timeZone);
        Date date = new Date(Long.valueOf(millis) * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Unlike the String overload, this one takes true milliseconds and does not scale them.
     */
    public static String stampToDate(String ft, long millis) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ft, Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        LogUtils.d("getTimeZone getDisplayName==" + timeZone.getDisplayName() + "getID==" + timeZone.getID());
        simpleDateFormat.setTimeZone(timeZone);
        Date date = new Date(millis);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * With a null gmt the formatter keeps the default zone; an ID that TimeZone does not recognise
     * falls back to GMT.
     */
    public static String stampToDateCustomTimezone(String ft, String millis, String gmt) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ft, Locale.ENGLISH);
        if(gmt!=null) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(gmt));
        }
        Date date = new Date(Long.valueOf(millis) * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * This long overload still treats its argument as seconds and applies gmt without a null
     * check.
     */
    public static String stampToDateCustomTimezone(String ft, long millis, String gmt) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ft, Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(gmt));
        Date date = new Date(millis * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String stampToDateCustom(String ft, String sourceDate) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ft, Locale.ENGLISH);
        Date date = new Date(Long.valueOf(sourceDate) * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting one gives 0 for Sunday through
     * 6 for Saturday; dt is a seconds string.
     */
    public static int getWeekOfDate(String dt) {
        Calendar cal = Calendar.getInstance();
        Date date = DateUtils.stampDate(dt);
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return w;
    }

    public static int getWeekOfDateByCurrent() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return w;
    }

    public static Date stampDate(String millis) {
        return new Date(Long.valueOf(millis) * 1000);
    }

    /**
     * Weeks must hold seven names starting with Sunday. If datetime is not yyyy-MM-dd, the
     * exception is only printed and the calendar keeps the current time, so today's weekday name
     * is returned.
     */
    public static String dateToWeek(String[] Weeks, String datetime) {
        Log.d(TAG, "dateToWeek() datetime=" + datetime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpleDateFormat.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        Log.d(TAG, "dateToWeek() week_index=" + week_index);
        if (week_index < 0) {
            week_index = 0;
        }
        return Weeks[week_index];
    }

    /**
     * Returns today and the following days as yyyy-MM-dd strings.
     *
     * @param number count of days to return
     * @return the dates in ascending order
     */
    public static List<String> getIncomingDays(int number) {
        List<String> dates = new ArrayList<>();
        // Offsets run from 0 to number - 1, e.g. number 3 gives today and the next two days; zero
        // or a negative number yields an empty list.
        for (int i = 0; i <= number - 1; i++) {
            dates.add(getPastDate(i));
        }
        return dates;
    }

    /**
     * Returns the date offset from today by the given days as yyyy-MM-dd.
     *
     * @param past day offset, 0 is today
     * @return the formatted date
     */
    public static String getPastDate(int past) {
        return getPastDate("yyyy-MM-dd", past);
    }

    /**
     * Returns the date offset from today by the given days in the given format.
     *
     * @param past day offset, 0 is today
     * @return the formatted date
     */
    public static String getPastDate(String fmt, int past) {
        Calendar calendar = Calendar.getInstance();
        // The default Calendar is lenient, so an out-of-range day rolls over: on 31 December of a
        // 365-day year, past 1 sets day 366, which becomes 1 January; a negative past moves
        // backwards the same way, and the time of day stays at now.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.ENGLISH);
        return format.format(today);
    }
}
