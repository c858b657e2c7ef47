/*
 * Formats money amounts, comma lists and player times for display, and does exact decimal
 * arithmetic on numeric strings. Every number method parses through decimal, which maps blank or
 * unreadable text to zero, and prints through plain, which drops trailing zeros.
 */
package com.galnonor.farmparadise.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class StringUtils {

    /**
     * Amount for display: at most two decimals, no trailing zeros ("12.50" gives "12.5", "8.00"
     * gives "8"); empty or unreadable text gives "0".
     */
    public static String numberFormat(String number) {
        // Rounds half up to two places before printing: "12.345" gives 12.35, "12.005" gives
        // 12.01, and "-0.001" rounds to zero and prints "0".
        return plain(decimal(number).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * Decimal arithmetic on two numeric strings; op is "+", "-" or "*". "3" * "12.5" gives "37.5".
     */
    public static String getResult(String a, String b, String op) {
        BigDecimal x = decimal(a), y = decimal(b);
        BigDecimal r;
        // There is no division, so no rounding is needed: "0.1" + "0.2" is exactly "0.3". Any
        // other op throws IllegalArgumentException.
        switch (op) {
            case "+":
                r = x.add(y);
                break;
            case "-":
                r = x.subtract(y);
                break;
            case "*":
                r = x.multiply(y);
                break;
            default:
                throw new IllegalArgumentException("op " + op);
        }
        return plain(r);
    }

    /**
     * Comma-separated text to a mutable list, blanks dropped; null gives an empty list.
     */
    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) return list;
        // Pieces are trimmed and blank ones dropped, so "a, ,b," gives [a, b].
        for (String s : str.split(",")) {
            if (!TextUtils.isEmpty(s.trim())) list.add(s.trim());
        }
        return list;
    }

    public static String listToString(List<String> list, String separator) {
        return join(list, separator);
    }

    public static String setToString(Set<String> set, String separator) {
        return join(set, separator);
    }

    /**
     * Player position: "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String time(int millis) {
        // Negative input counts as zero. For 3725000 ms the total is 3725 s, so h is 1, m is 2 and
        // s is 5, giving "1:02:05"; 65000 ms gives "01:05".
        int total = Math.max(0, millis) / 1000;
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    public static String getString(String str) {
        return str == null ? "" : str;
    }

    private static String join(Collection<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    private static BigDecimal decimal(String s) {
        try {
            // The text is trimmed before parsing; "abc" or "1,000" falls back to zero.
            return TextUtils.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal d) {
        // Zero of any scale prints "0"; otherwise "1.50" becomes "1.5", and 1E+3 becomes "1000"
        // rather than scientific notation.
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
