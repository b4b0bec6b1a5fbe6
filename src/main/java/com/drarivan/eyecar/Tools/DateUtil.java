package com.drarivan.eyecar.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates to and from strings in a given pattern. */
public class DateUtil {
    /**
     * milliseconds count from the epoch and are shown in the device's default time zone.
     */
    public static String getDateToString(long milliseconds, String pattern) {
        return parseDateToStr(new Date(milliseconds), pattern);
    }

    /** Null when the string does not match the pattern. */
    public static Date parseStrToDate(String string, String pattern) {
        try {
            // English locale, so month and day names do not follow the phone's language.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(string);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String parseDateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
