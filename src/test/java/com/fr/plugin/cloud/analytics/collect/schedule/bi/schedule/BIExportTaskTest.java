/*
 * Registers the BI module on a host with FR and BI, submits records inside and just before one
 * day, exports that day to a zip and checks the CSV of each BI export task in it. The unzip helper
 * maps each entry to its task name and its lines, so the assertions compare line counts and
 * contents per task.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.message.AbstractMessage;
import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.core.TreasureExporter;
import com.fr.plugin.cloud.analytics.core.register.impl.BIModuleCollector;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;

public class BIExportTaskTest extends MarketEnv {

    private static final JDateTime DAY = new JDateTime(2023, 5, 10);

    /**
     * Runs after every test, so the BI tasks are taken off even when an assertion fails.
     */
    @After
    public void stopBI() throws Exception {
        new BIModuleCollector().stop();
    }

    @Test
    public void dailyZipHoldsTheDaysBIRecords() throws Exception {
        setting("host.modules", "FR,BI");
        new BIModuleCollector().start();
        long begin = DAY.getTimeInMillis();
        // One hour (3,600,000 ms) after midnight of the day, inside the exported range.
        long inside = begin + 3600000L;
        submit(inside, execute(DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()), execute(1),
                point(BIScheduleUsageCollectTask.ID), point("FR-F2008"));
        // begin - 1 is the last millisecond of the previous day, so these records fall outside the
        // export.
        submit(begin - 1, execute(DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()), point(ScheduleJarCollectTask.ID));

        String path = "treasures/treas202305/treas20230510.zip";
        // DAY is cloned because addDay and subSecond change a JDateTime in place and unzip still
        // needs DAY; the end is midnight plus one day minus one second, 23:59:59.
        TreasureExporter.getInstance().export(begin, ((JDateTime) DAY.clone()).addDay(1).subSecond(1).getTimeInMillis(), path);

        Map<String, String[]> csv = unzip(path);
        assertEquals(2, csv.get(BIExecuteCollectTask.NAME).length);
        assertEquals("type,userId,time,", csv.get(BILogHoneypotCollectTask.NAME)[0]);
        assertEquals(3, csv.get(BILogHoneypotCollectTask.NAME).length);
        assertEquals(2, csv.get(BIHoneypotCollectTask.NAME).length);
        // The second line of the honeypot CSV must carry the BIScheduleUsage point submitted
        // inside the day.
        assertEquals(true, csv.get(BIHoneypotCollectTask.NAME)[1].contains(BIScheduleUsageCollectTask.ID));

        // The stop takes the export tasks back too.
        new BIModuleCollector().stop();
        for (AnalysisExportTask task : CloudAnalysisManager.getExporterTask()) {
            assertEquals(false, task.getName().startsWith("BI"));
        }
    }

    private static ExecuteMessage execute(int type) {
        ExecuteMessage message = new ExecuteMessage();
        message.setType(type);
        return message;
    }

    private static FocusPoint point(String id) {
        return FocusPoint.create(id, "", Original.EMBED, Collections.singletonMap("n", 1));
    }

    /**
     * Every message gets the same timestamp before it is submitted.
     */
    private static void submit(long time, AbstractMessage... messages) {
        for (AbstractMessage message : messages) {
            message.setTime(new Date(time));
            MetricRegistry.getMetric().submit(message);
        }
    }

    /**
     * Task name to CSV lines.
     */
    private static Map<String, String[]> unzip(String path) throws Exception {
        Map<String, String[]> result = new HashMap<String, String[]>();
        try (ZipInputStream in = new ZipInputStream(ResourceIOUtils.read(path))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // Strips DAY as YYYYMMDD plus ".csv", here "20230510.csv", to get the key; split
                // drops trailing empty strings, so a final newline adds no line.
                result.put(entry.getName().replace(DAY.toString("YYYYMMDD") + ".csv", ""), out.toString("UTF-8").split("\n"));
            }
        }
        return result;
    }
}
