package com.fr.plugin.cloud.analytics.collect.schedule.universal.realtime;

import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.stable.query.QueryFactory;
import com.sun.management.OperatingSystemMXBean;
import org.junit.Test;

import java.lang.management.ManagementFactory;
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
        long totalKb = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalPhysicalMemorySize() / 1024;
        assertEquals(totalKb, message.getPhysicalMemUse() + message.getGetPhysicalMemFree(), 1);
    }
}
