/*
 * Formats millisecond times with a caller's pattern in the default locale, and maps date strings
 * to Chinese weekday labels.
 */
package com.selbemex.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * date starts with yyyy-MM-dd, e.g. "2019-06-03" gives "周一". An unreadable date gives "".
     */
    public static String getWeekday(String date) {
        // At least ten characters are needed for substring(0, 10); in a longer string, the time
        // part is cut off.
        if (date == null || date.length() < 10) {
            return "";
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.substring(0, 10)));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // WEEKDAYS: Sunday gives 周日 and Saturday gives 周六.
            return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
