/*
 * Tests the daily treasure export, where each registered task queries the metric store for one
 * kind of message in a time window and writes it as a CSV into the day's zip. The first test
 * registers eight working tasks and one whose query fails. It submits records before, inside and
 * after the day, and expects one CSV per working task with a header and the single inside row. The
 * second test checks the window's bounds to the millisecond.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.decision.log.ErrorMessage;
import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.log.ExecuteSqlMessage;
import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.message.AbstractMessage;
import com.fr.plugin.cloud.analytics.core.CloudAnalyticsRecordExecutor;
import com.fr.plugin.cloud.analytics.core.TreasureExporter;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.stable.query.QueryFactory;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.workspace.WorkContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;

public class MessageExportTaskTest extends PrepareEnv {

    /**
     * A fixed day keeps the zip path and the STAMP entry suffix predictable.
     */
    private static final JDateTime DAY = new JDateTime(2023, 5, 10);
    private static final String STAMP = DAY.toString("YYYYMMDD");

    private CloudAnalyticsRecordExecutor executor;

    @Before
    public void register() throws Exception {
        // Clears earlier records so that each query sees only what this test submits.
        MetricRegistry.getMetric().clean(QueryFactory.create());
        executor = new CloudAnalyticsRecordExecutor();
        CloudAnalysisManager.registerRecordExecutor(executor);
    }

    @After
    public void unregister() {
        executor.clean();
        CloudAnalysisManager.registerRecordExecutor(null);
    }

    @Test
    public void dailyZipHoldsOneCsvPerTaskWithTheDaysRowsOnly() throws Exception {
        // UnreadableTask is registered with the others, and its absence from the zip shows that a
        // failing task is skipped without stopping the rest.
        for (AnalysisExportTask task : Arrays.asList(new ConsumePointExportTask(), new ErrorRecordExportTask(),
                new ExecuteMessageExportTask(), new ExecuteSqlMessageExportTask(), new FocusPointExportTask(),
                new GCRecordExportTask(), new ProcessLogExportTask(), new RealTimeUsageExportTask(), new UnreadableTask())) {
            CloudAnalysisManager.registerExportService(task);
        }
        long begin = DAY.getTimeInMillis();
        // One hour into the day, which is well inside the window.
        long inside = begin + 3600000L;
        // One record of each kind an hour into the day, one just before it and one just after.
        for (long time : new long[]{begin - 1, inside, begin + 24 * 3600000L}) {
            // submit stamps each of these eight messages with the loop's time.
            submit(time, new ConsumePoint.Builder().id("FR-P2004").source(Original.EMBED).time(time).finish(time + 5).build(),
                    ErrorMessage.build("11300", "a.cpt", "alice", "failed"),
                    execute("a.cpt"),
                    ExecuteSqlMessage.build("a.cpt", "db", "select 1", 20L),
                    FocusPoint.create("FR-F2005", "users", Original.EMBED, Collections.singletonMap("n", 1)),
                    GcInfoMessage.build(time, "Full GC", "111", "node1", "Allocation", 30L),
                    ProcessLog.build("step, \"one\""),
                    RealTimeUsageMessage.build(0.5, 2048L));
        }
        // An ignored id inside the day is left out of the focus points.
        submit(inside + 1, FocusPoint.create("FR-P2001", "ignored", Original.EMBED, Collections.<String, Object>emptyMap()));

        String path = "treasures/treas202305/treas" + STAMP + ".zip";
        // The window runs from midnight to 23:59:59, and clone keeps DAY itself unchanged by
        // addDay and subSecond.
        TreasureExporter.getInstance().export(begin, ((JDateTime) DAY.clone()).addDay(1).subSecond(1).getTimeInMillis(), path);

        Map<String, String[]> csv = unzip(Files.readAllBytes(new File(WorkContext.getWorkspaceRoot(), path).toPath()));
        // Only the eight working tasks appear, sorted by name, because unzip builds a TreeMap.
        assertEquals(Arrays.asList("consumePoint", "errorRecord", "execute", "executeSql", "focusPoint", "gcRecord",
                "processLog", "realTime"), new ArrayList<String>(csv.keySet()));
        for (Map.Entry<String, String[]> entry : csv.entrySet()) {
            String[] lines = entry.getValue();
            // A header plus one row: the records one millisecond before the day and at the next
            // midnight are left out.
            assertEquals(entry.getKey(), 2, lines.length);
            assertEquals(entry.getKey(), "time", lines[0].split(",")[0]);
            assertEquals(entry.getKey(), String.valueOf(inside), lines[1].split(",")[0]);
        }
        // Headers end with a trailing comma, so each line has one more comma than it has columns.
        assertEquals(String.join(",", ProcessLog.COLUMNS) + ",", csv.get("processLog")[0]);
        // The row is the time, an empty field, then the text quoted CSV-style, because the comma
        // forces quotes and each inner quote is doubled.
        assertEquals(inside + ",,\"step, \"\"one\"\"\",", csv.get("processLog")[1]);
        assertEquals(String.join(",", RealTimeUsageMessage.COLUMNS) + ",", csv.get("realTime")[0]);
        // Splitting with limit -1 keeps trailing empty fields, so the trailing comma gives one
        // part more than there are columns.
        assertEquals(RealTimeUsageMessage.COLUMNS.size(), csv.get("realTime")[1].split(",", -1).length - 1);
    }

    @Test
    public void dayRunsFromMidnightToTheLastMillisecond() throws Exception {
        long begin = DAY.getTimeInMillis();
        long next = ((JDateTime) DAY.clone()).addDay(1).getTimeInMillis();
        // Stamps four times: one millisecond before midnight, midnight itself, the day's last
        // millisecond and the next midnight.
        for (long time : new long[]{begin - 1, begin, next - 1, next}) {
            submit(time, execute("b.cpt"));
        }
        // TreasureExporter asks for a day as 00:00:00 to 23:59:59.
        ResultSet rs = (ResultSet) new ExecuteMessageExportTask().export(begin, next - 1000);
        List<Long> times = new ArrayList<Long>();
        while (rs.next()) {
            times.add(rs.getLong("time"));
        }
        // The requested end is next - 1000, yet the row at next - 1 is expected, so the whole last
        // second counts; begin - 1 and next stay out.
        assertEquals(Arrays.asList(begin, next - 1), times);
    }

    /**
     * Only the template is set here, and submit sets the time later.
     */
    private static ExecuteMessage execute(String template) {
        ExecuteMessage message = new ExecuteMessage();
        message.setTemplate(template);
        return message;
    }

    /**
     * Gives every message the same time before submitting, so callers decide where each one falls
     * relative to the day.
     */
    private static void submit(long time, AbstractMessage... messages) {
        for (AbstractMessage message : messages) {
            message.setTime(new Date(time));
            MetricRegistry.getMetric().submit(message);
        }
    }

    /**
     * Task name to CSV lines, by entry name without the day and suffix.
     */
    private static Map<String, String[]> unzip(byte[] zip) throws Exception {
        Map<String, String[]> result = new TreeMap<String, String[]>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // Strips STAMP and .csv from the entry name, leaving the task name, and splits the
                // content into lines on newline.
                result.put(entry.getName().replace(STAMP + ".csv", ""), out.toString("UTF-8").split("\n"));
            }
        }
        return result;
    }

    /**
     * Asks the store for a column its messages lack, so reading its rows fails.
     */
    private static class UnreadableTask extends AbstractMessageExportTask {

        @Override
        public String getName() {
            return "unreadable";
        }

        @Override
        protected Class<?> messageClass() {
            // Reads execute messages, which do have rows on the day, so the failure comes from the
            // column and not from an empty result.
            return ExecuteMessage.class;
        }

        @Override
        protected List<String> columns() {
            return Collections.singletonList("missing");
        }
    }
}
