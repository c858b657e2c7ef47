package com.galnonor.farmparadise.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Server timestamps are "yyyy-MM-dd HH:mm:ss" (local time); ISO-8601 text with a zone
 * ("2024-05-01T08:00:00Z", "+08:00") and a bare "yyyy-MM-dd" are accepted too.
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String[] PATTERNS = {"yyyy", "yyyy-MM", "yyyy-MM-dd", FULL, "yyyy-MM-dd HH:mm", "HH:mm"};

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String getNowTime() {
        return fmt(FULL).format(new Date());
    }

    public static String getDate(long millis) {
        return fmt("yyyy-MM-dd").format(new Date(millis));
    }

    public static String getDateWithHourMinute(long millis) {
        return fmt("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * Index into {"yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm"}.
     */
    public static String timeToString(Date date, int pattern) {
        return fmt(PATTERNS[pattern]).format(date);
    }

    public static long dateToMillis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * ISO-8601 in UTC unless the text carries its own offset; null when unreadable.
     */
    public static Date parseUTCTime(String time) {
        if (TextUtils.isEmpty(time)) return null;
        String s = time.trim().replace(' ', 'T');
        if (s.indexOf('T') < 0) s = s + "T00:00:00";
        String zone = "+0000";
        int t = s.indexOf('T');
        int z = Math.max(s.indexOf('Z', t), Math.max(s.indexOf('+', t), s.indexOf('-', t)));
        if (z > 0) {
            zone = s.substring(z).equals("Z") ? "+0000" : s.substring(z).replace(":", "");
            s = s.substring(0, z);
        }
        int dot = s.indexOf('.');
        if (dot > 0) s = s.substring(0, dot);
        if (s.length() == 16) s = s + ":00";
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s + zone);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds from t2 to t1 (positive when t1 is later).
     */
    public static long getTwoDayDelta(String t1, String t2) {
        return dateToMillis(t1) - dateToMillis(t2);
    }

    /**
     * Feed and comment times: 刚刚, n分钟前, n小时前, 昨天 HH:mm, n天前 (within a week), then the date.
     */
    public static String format(String time) {
        Date date = parse(time);
        if (date == null) return time == null ? "" : time;
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L, hour = 60 * minute, day = 24 * hour;
        if (diff < minute) return "刚刚";
        if (diff < hour) return diff / minute + "分钟前";
        if (isSameDay(date, 0)) return diff / hour + "小时前";
        if (isSameDay(date, -1)) return "昨天 " + fmt("HH:mm").format(date);
        if (diff < 7 * day) return Math.max(2, diff / day) + "天前";
        return fmt("yyyy-MM-dd").format(date);
    }

    /**
     * Message times: HH:mm today, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd HH:mm.
     */
    public static String formatMessageTime(String time) {
        Date date = parse(time);
        if (date == null) return time == null ? "" : time;
        if (isSameDay(date, 0)) return fmt("HH:mm").format(date);
        if (isSameDay(date, -1)) return "昨天 " + fmt("HH:mm").format(date);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTime(date);
        return fmt(c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * Server time shown in the device's time zone, "yyyy-MM-dd HH:mm".
     */
    public static String toLocalTime(String time) {
        Date date = parse(time);
        if (date == null) return time == null ? "" : time;
        return fmt("yyyy-MM-dd HH:mm").format(date);
    }

    public static String getyyyyMMddDay(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return fmt("yyyy-MM-dd").format(c.getTime());
    }

    public static String getMonthFirstDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return fmt("yyyy-MM-dd").format(c.getTime());
    }

    public static String getMonthLastDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return fmt("yyyy-MM-dd").format(c.getTime());
    }

    private static boolean isSameDay(Date date, int dayOffset) {
        Calendar a = Calendar.getInstance();
        a.add(Calendar.DAY_OF_MONTH, dayOffset);
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Local "yyyy-MM-dd[ HH:mm[:ss]]"; text with a 'T' or a zone goes through parseUTCTime.
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) return null;
        String s = time.trim();
        if (s.indexOf('T') > 0 || s.endsWith("Z") || s.lastIndexOf('+') > 0) return parseUTCTime(s);
        String pattern = s.length() <= 10 ? "yyyy-MM-dd" : s.length() <= 16 ? "yyyy-MM-dd HH:mm" : FULL;
        try {
            return fmt(pattern).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
