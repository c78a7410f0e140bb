/*
 * Exercises the treasure export and upload jobs against the stub market. A manual export must fill
 * only the missing daily zips of yesterday's month and count them in package.json. The monthly job
 * must upload one merged archive for last month and record that month as existing. The check job
 * must upload only when the market lacks the month.
 */
package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.config.MarketConfig;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.core.utils.JDatetimeUtils;
import com.fr.plugin.cloud.analytics.webservice.CloudAnalyticsService;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.stable.CommonUtils;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TreasureJobsTest extends MarketEnv {

    private static final byte[] OLD = "old".getBytes();
    private final JDateTime last = new JDateTime().subMonth(1);

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(file(path).toPath());
    }

    /**
     * Returns the bytes the stub stored under the key built from the app key, the app id and last
     * month.
     */
    private byte[] uploaded() {
        return server.stored("analyze/" + MarketConfig.getInstance().getCloudOperationMaintenanceAppKey()
                + "/" + APP_ID + "/treas" + month(last) + ".zip");
    }

    @Test
    public void manualExportFillsLackingDaysOfYesterdaysMonth() throws Exception {
        JDateTime yesterday = new JDateTime().subDay(1);
        int y = yesterday.getYear(), m = yesterday.getMonth();
        String kept = JDatetimeUtils.getExportPath(yesterday, y, m);
        // A day file exists before the export starts, and it must come back unchanged.
        ResourceIOUtils.write(kept, OLD);
        executor.manual();
        // Polls for up to twenty seconds for the log line that marks the export as finished.
        for (int i = 0; i < 200 && !processLogs().contains("Finish export executor of schedule job"); i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(OLD, read(kept));
        // Every day before yesterday should now have a zip holding one package CSV named for that
        // day.
        for (int day = 1; day < yesterday.getDay(); day++) {
            JDateTime date = new JDateTime(y, m, day);
            assertEquals(Collections.singletonList("package" + date.toString("YYYYMMDD") + ".csv"),
                    entries(new FileInputStream(file(JDatetimeUtils.getExportPath(date, y, m)))));
        }
        // count equals yesterday's day of the month: the file that already existed plus the days
        // filled in.
        assertEquals(yesterday.getDay(), new JSONObject(new String(read("treasures/treas" + month(yesterday) + "/package.json"), "UTF-8")).getInt("count"));
    }

    @Test
    public void monthlyJobExportsMergesUploadsAndSubmitsLastMonth() throws Exception {
        new TreasureUploadJob().run(null, null);
        List<String> names = entries(new ByteArrayInputStream(uploaded()));
        // Expects one daily zip for each day of last month, plus package.json.
        assertEquals(last.getMonthLength() + 1, names.size());
        assertTrue(names.contains("package.json") && names.contains("treas" + month(last) + "01.zip"));
        CloudAnalyticsTimeBean bean = new CloudAnalyticsTimeBean(last.getYear(), last.getMonth());
        assertEquals("[\"" + month(last) + "\"]", CloudAnalyticsService.getInstance().getExistTime(bean, bean).toString());
    }

    @Test
    public void checkJobUploadsOnlyMonthTheMarketLacks() throws Exception {
        new TreasureUploadCheckJob().run(null, null);
        assertTrue(uploaded().length > 0);
        // With the local files deleted, a second check must not export again, because the market
        // now has the month.
        CommonUtils.deleteFile(file("treasures"));
        new TreasureUploadCheckJob().run(null, null);
        assertFalse(file("treasures").exists());
    }
}
