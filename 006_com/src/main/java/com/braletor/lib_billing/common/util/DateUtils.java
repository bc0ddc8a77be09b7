package com.braletor.lib_billing.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates for the real-name reports of the channel billing.
 */
public class DateUtils {
    /**
     * The birthday of someone who is age years old today, as yyyy-MM-dd: today, age years back.
     */
    public static String getBirthday(int age) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
