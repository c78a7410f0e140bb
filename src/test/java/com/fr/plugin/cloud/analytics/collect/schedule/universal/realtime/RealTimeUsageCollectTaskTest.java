/*
 * Runs the real-time usage task against this process and the session pool, then reads back the
 * RealTimeUsageMessage records it submits. One test checks the node, the pid and the memory total.
 * The other checks that session and online counts show the current state, while request counts
 * cover only what happened since the previous collect call.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.realtime;

import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.plugin.cloud.analytics.solid.collect.universal.server.BaseServerRecordTask;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.web.SessionProvider;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.web.core.SessionPoolManager;
import com.sun.management.OperatingSystemMXBean;
import org.junit.Test;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RealTimeUsageCollectTaskTest extends PrepareEnv {

    @Test
    public void submitsASampleOfThisProcess() throws Exception {
        setting("host.cluster.enabled", "true");
        setting("host.cluster.current", "node3");
        new RealTimeUsageCollectTask().collect();
        List<RealTimeUsageMessage> messages = MetricRegistry.getMetric().find(RealTimeUsageMessage.class, QueryFactory.create()).getList();
        RealTimeUsageMessage message = messages.get(messages.size() - 1);
        assertEquals("node3", message.getNode());
        assertEquals(String.valueOf(ProcessHandle.current().pid()), message.getPid());
        // Memory figures are in kilobytes, so the total in bytes is divided by 1024, and a
        // difference of one kilobyte is allowed.
        long totalKb = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalPhysicalMemorySize() / 1024;
        assertEquals(totalKb, message.getPhysicalMemUse() + message.getGetPhysicalMemFree(), 1);
    }

    @Test
    public void samplesSessionsOnlineUsersAndRequestsSinceTheLastSample() throws Exception {
        // The store is emptied first so that messages 0, 1 and 2 below are exactly this test's
        // three collect calls.
        MetricRegistry.getMetric().clean(QueryFactory.create());
        RealTimeUsageCollectTask task = new RealTimeUsageCollectTask();
        // This first sample is the baseline, so only requests made after it show up in the next
        // sample.
        task.collect();
        String[] sessions = {SessionPoolManager.openSession("a.cpt", "ann", "10.0.0.1"),
                SessionPoolManager.openSession("b.cpt", "ann", "10.0.0.1"), SessionPoolManager.openSession("a.cpt", "bob", "10.0.0.2")};
        try {
            // Three opened sessions and this lookup are expected as 3 template requests, 4 HTTP
            // requests and 1 session request.
            SessionPoolManager.getSessionIDInfor(sessions[0], SessionProvider.class);
            task.collect();
            task.collect();
            List<RealTimeUsageMessage> messages = MetricRegistry.getMetric().find(RealTimeUsageMessage.class, QueryFactory.create().addSort("time", true)).getList();
            // Three sessions by two distinct users, ann and bob, give sessionNum 3 and onlineNum
            // 2.
            assertEquals(Arrays.asList(3L, 2L, 3, 4, 1), figures(messages.get(1)));
            // Nothing happens between the second and third calls, so the request counts drop to 0
            // while the session and online counts stay.
            assertEquals(Arrays.asList(3L, 2L, 0, 0, 0), figures(messages.get(2)));
            // A window from yesterday to tomorrow covers these samples, and the maxima are taken
            // over them.
            JSONObject server = new BaseServerRecordTask().value(new JDateTime().subDay(1), new JDateTime().addDay(1));
            assertEquals(Arrays.asList(3L, 2L), Arrays.asList(server.getLong("sessionMax"), server.getLong("onlineMax")));
        } finally {
            for (String session : sessions) {
                SessionPoolManager.closeSession(session);
            }
        }
    }

    /**
     * Puts the five figures in the order the expected lists use.
     */
    private static List<Object> figures(RealTimeUsageMessage message) {
        return Arrays.asList(message.getSessionNum(), message.getOnlineNum(), message.getTemplateRequest(), message.getHttpRequest(), message.getSessionRequest());
    }
}
