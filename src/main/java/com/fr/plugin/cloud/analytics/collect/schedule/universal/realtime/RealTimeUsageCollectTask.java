package com.fr.plugin.cloud.analytics.collect.schedule.universal.realtime;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.cluster.ClusterBridge;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.core.message.DirectMem;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.plugin.cloud.analytics.core.utils.NumberUtils;
import com.fr.web.core.RequestCounter;
import com.fr.web.core.SessionPoolManager;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

/**
 * @description: one sample of this node's CPU and memory use, as a RealTimeUsageMessage
 **/
public class RealTimeUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 8630217703904871527L;
    /**
     * Every five minutes by default.
     */
    private static final String REAL_TIME_CRON = "0 0/5 * * * ?";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.realtime", REAL_TIME_CRON);

    private static final long ONE_KB = 1024L;
    private static final double PERCENT = 100D;

    public static final String NAME = "realTime";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    /**
     * Every node samples itself.
     */
    public boolean isMultiNodeTask() {
        return true;
    }

    @Override
    public void collect() {
        DirectMem mem = new DirectMem();
        // Process CPU load as a percent with two decimals; a JVM that cannot tell reports 0.
        double load = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad();
        double cpu = Double.parseDouble(NumberUtils.format(Math.max(load, 0D) * PERCENT));
        // Used heap in KB, the unit of the DirectMem figures.
        Runtime runtime = Runtime.getRuntime();
        long memory = (runtime.totalMemory() - runtime.freeMemory()) / ONE_KB;
        String node = ClusterBridge.isClusterMode() ? ClusterBridge.getView().getCurrent().getName() : "";
        String pid = String.valueOf(ProcessHandle.current().pid());
        // Open sessions and online users now; the request counts since the last sample.
        MetricRegistry.getMetric().submit(RealTimeUsageMessage.build(node, cpu, memory, SessionPoolManager.getSessionCount(),
                SessionPoolManager.getOnlineUserCount(), pid, RequestCounter.TEMPLATE.take(), RequestCounter.HTTP.take(), RequestCounter.SESSION.take(),
                mem.getFineIODirectMemory(), mem.getNioMemUse(), mem.getAllBufferMemUse(),
                mem.getPhysicalMemUse(), mem.getPhysicalMemFree()));
    }
}
