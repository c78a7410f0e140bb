package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.utils.JDatetimeUtils;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TreasureExportJobTest extends MarketEnv {

    private static final byte[] OLD = "old".getBytes();

    @After
    public void enable() {
        CloudAnalyticsConfig.getInstance().setTreasureExport(true);
    }

    @Test
    public void manualExportFillsLackingDaysOfYesterdaysMonth() throws Exception {
        JDateTime yesterday = new JDateTime().subDay(1);
        int y = yesterday.getYear(), m = yesterday.getMonth();
        String kept = JDatetimeUtils.getExportPath(yesterday, y, m);
        ResourceIOUtils.write(kept, OLD);
        executor.manual();
        awaitLog("Finish export executor of schedule job");
        assertArrayEquals(OLD, read(kept));
        for (int day = 1; day < yesterday.getDay(); day++) {
            JDateTime date = new JDateTime(y, m, day);
            assertEquals(Arrays.asList("package" + date.toString("YYYYMMDD") + ".csv"),
                    entries(read(JDatetimeUtils.getExportPath(date, y, m))));
        }
        JSONObject pack = new JSONObject(new String(read("treasures/treas" + month(yesterday) + "/package.json"), "UTF-8"));
        assertEquals(yesterday.getDay(), pack.getInt("count"));
        assertEquals(month(yesterday), pack.getString("time"));
    }

    @Test
    public void exportSpecificMonthExportsOnlyMissingDaysOfPastMonth() throws Exception {
        JDateTime past = new JDateTime().subMonth(2);
        JDateTime second = new JDateTime(past.getYear(), past.getMonth(), 2);
        ResourceIOUtils.write(JDatetimeUtils.getExportPath(second, past.getYear(), past.getMonth()), OLD);
        CloudAnalysisManager.exportSpecificMonth(past.getYear(), past.getMonth());
        assertArrayEquals(OLD, read(JDatetimeUtils.getExportPath(second, past.getYear(), past.getMonth())));
        assertEquals(past.getMonthLength() + 1, file("treasures/treas" + month(past)).list().length);
    }

    @Test
    public void disabledOrFutureExportWritesNothing() throws Exception {
        CloudAnalyticsConfig.getInstance().setTreasureExport(false);
        new TreasureExportJob().run(null, null);
        JDateTime next = new JDateTime().addMonth(1);
        CloudAnalysisManager.exportSpecificMonth(next.getYear(), next.getMonth());
        assertEquals(0, file("treasures").list().length);
    }
}
