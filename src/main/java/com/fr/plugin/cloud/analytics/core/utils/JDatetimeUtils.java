/*
 * Works out which daily treasure packs a month should hold and which of them are missing from
 * storage. getDayCount gives the expected number of days, and getLackDates walks days 1 to that
 * number, keeping each day whose zip path from getExportPath does not exist.
 * getIncludedYearMonthBeans expands a month range. Months are compared by folding each into one
 * number, year*12+month. The methods that depend on today create a new JDateTime on each call, so
 * their results change at midnight.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.stable.StableUtils;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Month and day arithmetic for the daily treasure packs. A month is stored whole once it has
 * passed; the current month holds the days up to yesterday.
 */
public class JDatetimeUtils {

    /**
     * JDateTime format patterns: a date in May 2023 gives 202305 for the month and 20230501 for
     * the first day.
     */
    private static final String MONTH_FORMAT = "YYYYMM";
    private static final String DAY_FORMAT = "YYYYMMDD";
    private static final int MONTHS_OF_YEAR = 12;

    /**
     * 指定月份是否在当前月份之后
     */
    public static boolean isFutureMonth(int year, int month) {
        JDateTime now = new JDateTime();
        // Example: with now in 2023-05, asking for 2023-06 compares 2023*12+6 = 24282 with 24281
        // and gives true; 2024-01 gives 24289 and is also in the future.
        return year * MONTHS_OF_YEAR + month > now.getYear() * MONTHS_OF_YEAR + now.getMonth();
    }

    public static boolean isFutureMonth(CloudAnalyticsTimeBean bean) {
        return isFutureMonth(bean.getYear(), bean.getMonth());
    }

    /**
     * 指定月份中应有但还没导出的日期，每个日期都是当天零点
     */
    public static List<JDateTime> getLackDates(int year, int month) {
        List<JDateTime> dates = new ArrayList<JDateTime>();
        // On the 1st of the current month the count is 0, so the loop never runs and the list is
        // empty.
        int count = getDayCount(year, month);
        for (int day = 1; day <= count; day++) {
            JDateTime date = new JDateTime(year, month, day);
            // Only the existence of the file is checked, not its size or content.
            if (!ResourceIOUtils.exist(getExportPath(date, year, month))) {
                dates.add(date);
            }
        }
        return dates;
    }

    /**
     * 某天导出包的路径，如 treasures/treas202305/treas20230501.zip
     */
    public static String getExportPath(JDateTime day, int year, int month) {
        // The folder is named from the year and month arguments, not from the day itself, so
        // callers must pass the day's own month.
        String folder = CloudAnalyticsConstants.FILE_NAME + new JDateTime(year, month, 1).toString(MONTH_FORMAT);
        String file = CloudAnalyticsConstants.FILE_NAME + day.toString(DAY_FORMAT) + CloudAnalyticsConstants.ZIP_SUFFIX;
        return StableUtils.pathJoin(CloudAnalyticsConstants.TREASURES_PATH, folder, file);
    }

    /**
     * 指定月份应有的日包数量：过去的月份为整月天数，当前月份截止到昨天，未来月份为0
     */
    public static int getDayCount(int year, int month) {
        JDateTime now = new JDateTime();
        if (isFutureMonth(year, month)) {
            return 0;
        }
        if (year == now.getYear() && month == now.getMonth()) {
            // Minus one because today's pack is not expected yet; on the 17th, 16 days are
            // expected.
            return now.getDay() - 1;
        }
        return new JDateTime(year, month, 1).getMonthLength();
    }

    /**
     * 起止月份之间的所有月份，包含起止月份；起始月份在结束月份之后时为空
     */
    public static List<CloudAnalyticsTimeBean> getIncludedYearMonthBeans(CloudAnalyticsTimeBean start, CloudAnalyticsTimeBean end) {
        List<CloudAnalyticsTimeBean> beans = new ArrayList<CloudAnalyticsTimeBean>();
        // Months are counted from zero here so that i/12 gives the year and i%12+1 gives the
        // month. For example, 2022-12 becomes 2022*12+11 = 24275, which maps back to year 2022 and
        // month 11+1 = 12. Without the minus one, December would come back as month 1 of the next
        // year.
        int last = end.getYear() * MONTHS_OF_YEAR + end.getMonth() - 1;
        for (int i = start.getYear() * MONTHS_OF_YEAR + start.getMonth() - 1; i <= last; i++) {
            beans.add(new CloudAnalyticsTimeBean(i / MONTHS_OF_YEAR, i % MONTHS_OF_YEAR + 1));
        }
        return beans;
    }

    /**
     * 两个日期相隔的天数，与先后顺序无关
     */
    public static int calculateDaysBetween(JDateTime one, JDateTime other) {
        // Example: 2023-05-01 and 2023-05-31 give 30 in either order.
        return Math.abs(one.getJulianDayNumber() - other.getJulianDayNumber());
    }
}
