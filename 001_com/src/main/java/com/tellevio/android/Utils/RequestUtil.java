/*
 * Builds one shared date formatter with a weekday, date, time and zone pattern, set to GMT by the
 * static block.
 */
package com.tellevio.android.Utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RequestUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(" EEEE, dd-MMM-yy kk:mm:ss zz");

    static {
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        dateFormat.setTimeZone(timeZone);
    }

}
