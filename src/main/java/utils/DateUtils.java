/*
 * Formats an epoch time with a new SimpleDateFormat on each call, in the device's default time
 * zone.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown to the user.
 */
public class DateUtils {

    /**
     * The time in milliseconds as the pattern gives it, e.g. "HH:mm:ss".
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
