/*
 * Validates email text after trimming: a local part, then @, then dot-separated domain labels,
 * ending in a label of two or more letters. Null gives false.
 */
package com.galnonor.farmparadise.utils;

import java.util.regex.Pattern;

public class RegExpValidatorUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }
}
