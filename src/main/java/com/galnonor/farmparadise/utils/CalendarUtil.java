/*
 * Converts lunar dates to solar dates by counting days from a fixed anchor. lunarToSolar sums the
 * whole lunar years before the target, then its earlier months and any leap month among them, then
 * its days. It adds that count to the solar date of lunar year 2000, month 1, day 1. Month lengths
 * come from LUNAR_INFO through monthDays, leapDays and yearDays. dateToMillis separately turns a
 * solar string into epoch millis.
 */
package com.galnonor.farmparadise.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for lunar years 2000-2100. Each entry: bits 15..4 = months 1..12 (1 = 30
 * days, else 29), bits 3..0 = leap month (0 none), bit 16 = leap month has 30 days. Lunar 2000-01-01
 * is 2000-02-05.
 */
public class CalendarUtil {
    private static final int FIRST_YEAR = 2000;
    /**
     * Holds one entry per lunar year from FIRST_YEAR on, indexed by year minus FIRST_YEAR. Its 101
     * entries cover 2000 through 2100.
     */
    private static final int[] LUNAR_INFO = {
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /**
     * Lunar "yyyyMMdd" (leapMonth: the month is the leap one) to the solar "yyyyMMdd".
     */
    public static String lunarToSolar(String lunar, boolean leapMonth) {
        int year = Integer.parseInt(lunar.substring(0, 4));
        int month = Integer.parseInt(lunar.substring(4, 6));
        int day = Integer.parseInt(lunar.substring(6, 8));
        int i = year - FIRST_YEAR;
        // The day is not range-checked, so a day past the month's end carries over into the
        // following days.
        if (i < 0 || i >= LUNAR_INFO.length || month < 1 || month > 12) {
            throw new IllegalArgumentException("lunar date out of range: " + lunar);
        }
        int leap = LUNAR_INFO[i] & 0xf;
        if (leapMonth && leap != month) {
            throw new IllegalArgumentException("no leap month " + month + " in " + year);
        }
        int days = 0;
        for (int y = FIRST_YEAR; y < year; y++) {
            days += yearDays(y);
        }
        for (int m = 1; m < month; m++) {
            days += monthDays(year, m);
            // A leap month follows the regular month with the same number, so its days are added
            // right after that month. Example with leap month 4: lunar 6/10 adds months 1 to 5,
            // the leap 4th month and 9 days.
            if (m == leap) days += leapDays(year);
        }
        // For a date in the leap month, the regular month of that number comes first, so its days
        // are added too.
        if (leapMonth) days += monthDays(year, month);
        days += day - 1;
        // Using UTC for both the Calendar and the formatter keeps daylight saving and local
        // offsets from shifting the day.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2000, Calendar.FEBRUARY, 5);
        c.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(c.getTime());
    }

    /**
     * "yyyyMMdd" to the millis of local midnight of that day.
     */
    public static long dateToMillis(String date) {
        try {
            // Parsed in the default time zone, so the result depends on the device's zone.
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    private static int monthDays(int year, int month) {
        // 0x10000 >> month selects bit 15 for month 1, down to bit 4 for month 12.
        return (LUNAR_INFO[year - FIRST_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapDays(int year) {
        int info = LUNAR_INFO[year - FIRST_YEAR];
        if ((info & 0xf) == 0) return 0;
        return (info & 0x10000) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = leapDays(year);
        for (int m = 1; m <= 12; m++) sum += monthDays(year, m);
        return sum;
    }
}
