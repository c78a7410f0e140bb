/*
 * Runs the monthly solid export job and its check job over messages dated in the previous month,
 * then reads the JSON file written under the solid folder. The FR and BI module collectors are
 * started before each test and stopped after it, and the metric store is cleared both times. The
 * first test checks one figure from each group. The second checks that the check job writes the
 * file only when it does not exist yet.
 */
package com.fr.plugin.cloud.analytics.solid.schedule;

import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.general.DeclareRecordType;
import com.fr.general.IOUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.plugin.cloud.analytics.core.register.impl.BIModuleCollector;
import com.fr.plugin.cloud.analytics.core.register.impl.UniversalModuleCollector;
import com.fr.plugin.cloud.analytics.solid.constant.SolidCollectConstants;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.plugin.cloud.analytics.solid.utils.SolidCollectUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SolidExportJobTest extends PrepareEnv {

    private static final long MINUTE = 60 * 1000L;

    /**
     * now is fixed once per test instance, so inMonth and file refer to the same month.
     */
    private final JDateTime now = new JDateTime();
    /**
     * Two days into the previous month, the month the file holds.
     */
    private final long inMonth = SolidCollectUtils.calculateStartDate(now).getTimeInMillis() + 2 * 24 * 60 * MINUTE;
    private final String file = StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, SolidCollectUtils.getFileName(now) + ".json");

    @Before
    public void start() throws Exception {
        MetricRegistry.getMetric().clean(QueryFactory.create());
        // Both modules are enabled and a forum user name is set, which the customer group reads.
        setting("host.modules", "FR,BI");
        setting("host.market.bbs.username", "alice");
        new UniversalModuleCollector().start();
        new BIModuleCollector().start();
    }

    @After
    public void stop() throws Exception {
        new UniversalModuleCollector().stop();
        new BIModuleCollector().stop();
        MetricRegistry.getMetric().clean(QueryFactory.create());
    }

    @Test
    public void exportWritesPreviousMonthOfEveryTask() throws Exception {
        // Two plain execute records a minute apart give sumVisit 2.
        submitExecute(0, inMonth);
        submitExecute(0, inMonth + MINUTE);
        // A BI edit record counts as one BI template made and not as a visit.
        submitExecute(DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark(), inMonth);
        // Records of the current month stay out of the file.
        submitExecute(0, SolidCollectUtils.calculateEndDate(now).getTimeInMillis());
        submit(FocusPoint.create("function_export", "", Original.EMBED), inMonth);
        // As the month's only sample, its memory figure of 300 is also memMax.
        RealTimeUsageMessage usage = RealTimeUsageMessage.build(0.5, 300);
        submit(usage, inMonth);
        // A 15 minute Full GC of pid 7, then pid 8 starts 20 minutes later.
        MetricRegistry.getMetric().submit(GcInfoMessage.build(inMonth, "Full GC", "7", "", "", 15 * MINUTE));
        Map<String, Object> start = new HashMap<String, Object>();
        start.put("signalName", "START");
        start.put("pid", "8");
        start.put("availableTime", inMonth + 20 * MINUTE);
        submit(FocusPoint.create("FR-F5002", "", Original.EMBED, start), inMonth + 20 * MINUTE);

        new SolidExportJob().run(null, null);

        JSONObject solid = read();
        Assert.assertEquals(SolidCollectUtils.getSolidFileYearMonth(now), solid.optString("month"));
        Assert.assertEquals(2, solid.optJSONObject("template").optJSONObject("baseTemplate").optLong("sumVisit"));
        Assert.assertEquals(1, solid.optJSONObject("template").optJSONObject("BITemplate").optLong("biSumMake"));
        Assert.assertEquals(1, solid.optJSONObject("function").optJSONObject("baseFunction").optLong("function_export"));
        Assert.assertEquals(300, solid.optJSONObject("server").optJSONObject("baseServer").optLong("memMax"));
        JSONObject down = (JSONObject) solid.optJSONObject("system").optJSONObject("baseSystem").optJSONArray("downDetail").opt(0);
        Assert.assertEquals(inMonth, down.optLong("time"));
        Assert.assertEquals(20 * MINUTE, down.optLong("duration"));
        Assert.assertEquals("alice", solid.optJSONObject("customer").optJSONObject("baseCustomer").optString("username"));
        Assert.assertNotNull(solid.optJSONObject("cluster").optJSONObject("cluster"));
    }

    @Test
    public void checkWritesOnlyWhenMissing() throws Exception {
        submitExecute(0, inMonth);
        // No file exists yet, so the check job writes one with the single visit.
        new SolidExportCheckJob().run(null, null);
        Assert.assertEquals(1, read().optJSONObject("template").optJSONObject("baseTemplate").optLong("sumVisit"));

        submitExecute(0, inMonth);
        new SolidExportCheckJob().run(null, null);
        // The file already existed, so the second run leaves it unchanged and the new visit is not
        // counted.
        Assert.assertEquals(1, read().optJSONObject("template").optJSONObject("baseTemplate").optLong("sumVisit"));
    }

    private void submitExecute(int type, long time) {
        ExecuteMessage message = new ExecuteMessage();
        message.setType(type);
        message.setUserId("u1");
        message.setUsername("u1");
        message.setTemplate("a.cpt");
        message.setSource("single");
        submit(message, time);
    }

    /**
     * Sets the time before submitting, so the record falls in the chosen month.
     */
    private void submit(com.fr.log.message.AbstractMessage message, long time) {
        message.setTime(new Date(time));
        MetricRegistry.getMetric().submit(message);
    }

    private JSONObject read() throws Exception {
        // The file is stored URL-encoded, so it is decoded as UTF-8 before it is parsed.
        return new JSONObject(URLDecoder.decode(IOUtils.inputStream2String(ResourceIOUtils.read(file)), "UTF-8"));
    }
}
