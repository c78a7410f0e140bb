package com.fr.plugin.cloud.analytics.solid.collect.universal.system;

import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宕机信息采集
 * A process (pid) counts as down when one of its Full GCs lasted at least DOWN_THRESHOLD and no
 * shut-down signal of that pid came after it. A down entry's time is the pid's last Full GC start,
 * and it lasts until the availableTime of the next start signal.
 */
public class SystemShutDownMessageCollector {

    private static final String FULL_GC = "Full GC";
    /**
     * Ten minutes in ms.
     */
    private static final long DOWN_THRESHOLD = 10 * 60 * 1000L;
    /**
     * Duration of a down with no start signal after it in the range.
     */
    private static final long UNKNOWN_DURATION = -1L;

    private static final String PID = "pid";
    private static final String AVAILABLE_TIME = "availableTime";
    private static final String NODE = "node";
    private static final String TIME = "time";
    private static final String DURATION = "duration";

    private String node;

    private Map<String, List<GcInfoMessage>> gcListGroupMap;

    private List<FocusPoint> startInfoList;

    private Map<String, Boolean> downTimeMap = new HashMap<String, Boolean>();

    /**
     * @param node           节点名
     * @param shutDownList   正常关闭信号
     * @param gcInfoList     GC记录
     * @param startInfoList  启动信号
     */
    public SystemShutDownMessageCollector(String node, List<FocusPoint> shutDownList, List<GcInfoMessage> gcInfoList, List<FocusPoint> startInfoList) {
        this.node = node;
        this.startInfoList = startInfoList;
        this.gcListGroupMap = groupByPid(gcInfoList);
        Map<String, Long> shutDownTimeMap = new HashMap<String, Long>();
        for (FocusPoint point : shutDownList) {
            String pid = bodyOf(point).optString(PID);
            Long last = shutDownTimeMap.get(pid);
            shutDownTimeMap.put(pid, Math.max(last == null ? 0L : last, point.getTime().getTime()));
        }
        for (Map.Entry<String, List<GcInfoMessage>> entry : gcListGroupMap.entrySet()) {
            Long shutDownTime = shutDownTimeMap.get(entry.getKey());
            downTimeMap.put(entry.getKey(), checkIsDownTime(entry.getValue(), shutDownTime == null ? 0L : shutDownTime));
        }
    }

    /**
     * Down entries sorted by time: {node, pid, time, duration}.
     */
    public JSONArray getDownDetail() {
        List<JSONObject> details = new ArrayList<JSONObject>();
        for (Map.Entry<String, Boolean> entry : downTimeMap.entrySet()) {
            if (!entry.getValue()) {
                continue;
            }
            long downTime = getLastFullGcStartTime(gcListGroupMap.get(entry.getKey()));
            long availableTime = getNextAvailableTime(downTime);
            JSONObject detail = JSONObject.create();
            detail.put(NODE, node);
            detail.put(PID, entry.getKey());
            detail.put(TIME, downTime);
            detail.put(DURATION, availableTime < 0 ? UNKNOWN_DURATION : availableTime - downTime);
            details.add(detail);
        }
        Collections.sort(details, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                return Long.compare(o1.optLong(TIME), o2.optLong(TIME));
            }
        });
        return new JSONArray(details);
    }

    private Map<String, List<GcInfoMessage>> groupByPid(List<GcInfoMessage> gcInfoList) {
        Map<String, List<GcInfoMessage>> result = new HashMap<String, List<GcInfoMessage>>();
        for (GcInfoMessage gcInfo : gcInfoList) {
            List<GcInfoMessage> list = result.get(gcInfo.getPid());
            if (list == null) {
                list = new ArrayList<GcInfoMessage>();
                result.put(gcInfo.getPid(), list);
            }
            list.add(gcInfo);
        }
        return result;
    }

    /**
     * A Full GC that started before the pid's shut-down signal (0 when none) ended in a normal
     * stop, so it does not count.
     */
    private boolean checkIsDownTime(List<GcInfoMessage> gcList, long shutDownTime) {
        for (GcInfoMessage gcInfo : gcList) {
            if (isFullGc(gcInfo) && gcInfo.getGcStartTime() >= shutDownTime && gcInfo.getDuration() >= DOWN_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    private long getLastFullGcStartTime(List<GcInfoMessage> gcList) {
        long last = 0L;
        for (GcInfoMessage gcInfo : gcList) {
            if (isFullGc(gcInfo)) {
                last = Math.max(last, gcInfo.getGcStartTime());
            }
        }
        return last;
    }

    /**
     * availableTime of the first start signal after the given time, or -1 when there is none.
     */
    private long getNextAvailableTime(long time) {
        FocusPoint next = null;
        for (FocusPoint point : startInfoList) {
            long startTime = point.getTime().getTime();
            if (startTime > time && (next == null || startTime < next.getTime().getTime())) {
                next = point;
            }
        }
        return next == null ? UNKNOWN_DURATION : bodyOf(next).optLong(AVAILABLE_TIME);
    }

    private boolean isFullGc(GcInfoMessage gcInfo) {
        return FULL_GC.equals(gcInfo.getGcType());
    }

    private static JSONObject bodyOf(FocusPoint point) {
        return point.getBody() == null ? JSONObject.create() : new JSONObject(point.getBody());
    }
}
