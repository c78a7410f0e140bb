/*
 * Summarises server use over one range for the solid record. The real-time usage samples from
 * RealTimeUsageCollectDaoImpl are folded in a single loop into a sample count, CPU and memory
 * averages and peaks, and peak session and online counts. The body of the last focus point that
 * FocusPointCollectDaoImpl returns is then attached as the container object. The result is stored
 * under target server and key baseServer.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.server;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.plugin.cloud.analytics.solid.impl.FocusPointCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.RealTimeUsageCollectDaoImpl;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.List;

/**
 * @description 服务器资源使用与容器信息
 */
public class BaseServerRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = -4471851530826736612L;

    public static final String KEY = "baseServer";

    private static final String TARGET = "server";

    private static final String SAMPLE_NUM = "sampleNum";
    private static final String CPU_AVG = "cpuAvg";
    private static final String CPU_MAX = "cpuMax";
    private static final String MEMORY_AVG = "memAvg";
    private static final String MEMORY_MAX = "memMax";
    private static final String SESSION_MAX = "sessionMax";
    private static final String ONLINE_MAX = "onlineMax";
    /**
     * The last container message (FR-F5003) of the range.
     */
    private static final String CONTAINER = "container";

    @Override
    public String key() {
        return KEY;
    }

    /**
     * Averages and peaks of the real-time usage samples in the range; averages are 0 without
     * samples.
     */
    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        List<RealTimeUsageMessage> usages = new RealTimeUsageCollectDaoImpl().getDataList(startTime, endTime).getList();
        // Every peak starts at 0, so a range without samples reports 0 for all peaks, just as it
        // does for the averages.
        double cpuSum = 0, cpuMax = 0;
        // The memory sum is a long, and the division below is integer division: samples of 3 and 4
        // give memAvg 3, not 3.5.
        long memorySum = 0, memoryMax = 0, sessionMax = 0, onlineMax = 0;
        for (RealTimeUsageMessage usage : usages) {
            cpuSum += usage.getCpu();
            cpuMax = Math.max(cpuMax, usage.getCpu());
            memorySum += usage.getMemory();
            memoryMax = Math.max(memoryMax, usage.getMemory());
            sessionMax = Math.max(sessionMax, usage.getSessionNum());
            onlineMax = Math.max(onlineMax, usage.getOnlineNum());
        }
        int sampleNum = usages.size();
        JSONObject result = JSONObject.create();
        result.put(SAMPLE_NUM, sampleNum);
        // The check on sampleNum avoids a division by zero. cpuSum is a double, so samples of 0.5
        // and 0.8 give cpuAvg 0.65.
        result.put(CPU_AVG, sampleNum == 0 ? 0 : cpuSum / sampleNum);
        result.put(CPU_MAX, cpuMax);
        result.put(MEMORY_AVG, sampleNum == 0 ? 0 : memorySum / sampleNum);
        result.put(MEMORY_MAX, memoryMax);
        result.put(SESSION_MAX, sessionMax);
        result.put(ONLINE_MAX, onlineMax);
        // Sorted by time, so the last one is the latest.
        List<FocusPoint> containers = new FocusPointCollectDaoImpl().getDataList(startTime, endTime).getList();
        FocusPoint latest = containers.isEmpty() ? null : containers.get(containers.size() - 1);
        // When no point exists or its body is null, an empty object is written instead, so
        // container is always present as an object.
        result.put(CONTAINER, latest == null || latest.getBody() == null ? JSONObject.create() : new JSONObject(latest.getBody()));
        return result;
    }

    @Override
    public String target() {
        return TARGET;
    }
}
