// Stand-in for the host platform: the bounds of yesterday.
package com.fr.analysis.cloud;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Yesterday at 00:00:00.000.
     */
    public static Date getPrevDayFirst() {
        Calendar calendar = todayFirst();
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * Yesterday at 23:59:59.999.
     */
    public static Date getPrevDayLast() {
        return new Date(todayFirst().getTimeInMillis() - 1);
    }

    private static Calendar todayFirst() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
