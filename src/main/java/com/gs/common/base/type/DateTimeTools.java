/*
 * Formats epoch milliseconds as local date-time text.
 */
package com.gs.common.base.type;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeTools {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String millis2DateStr(long millis) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe; the
        // JVM default time zone applies.
        return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(millis));
    }
}
