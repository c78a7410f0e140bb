/*
 * Checks the SolidCollectUtils date helpers against fixed dates, confirming that each maps a given
 * time to the first day or the year and month of the expected month.
 */
package com.fr.plugin.cloud.analytics.solid.utils;

import com.fr.third.jodd.datetime.JDateTime;

import org.junit.Assert;
import org.junit.Test;

public class SolidCollectUtilsTest {

    @Test
    public void calculateStartDateTest() throws Exception {
        JDateTime now = new JDateTime("2019-08-27", "YYYY-MM-DD");
        // A mid-month date must give the first day of the previous month.
        Assert.assertEquals(new JDateTime("2019-07-01", "YYYY-MM-DD"), SolidCollectUtils.calculateStartDate(now));
    }

    @Test
    public void calculateEndDateTest() throws Exception {
        JDateTime now = new JDateTime("2019-08-14", "YYYY-MM-DD");
        // A mid-month date must give the first day of the same month.
        Assert.assertEquals(new JDateTime("2019-08-01", "YYYY-MM-DD"), SolidCollectUtils.calculateEndDate(now));
    }

    @Test
    public void getSolidFileYearMonth() throws Exception {
        JDateTime now = new JDateTime("2019-08-11", "YYYY-MM-DD");
        Assert.assertEquals("201907", SolidCollectUtils.getSolidFileYearMonth(now));
    }

    @Test
    public void toDate() throws Exception {
        String yearMonth = "201908";
        JDateTime jDateTime = new JDateTime(yearMonth, "YYYYMM");
        // The expected value is built with the same pattern, so this only confirms that toDate
        // parses YYYYMM the way JDateTime itself does.
        Assert.assertEquals(jDateTime, SolidCollectUtils.toDate(yearMonth));
    }
}
