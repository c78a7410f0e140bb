/*
 * Exercises SystemShutDownMessageCollector, mostly its private helpers, which are called through
 * Reflect: grouping GC messages by pid, deciding whether a pid's GC history counts as downtime,
 * building down details and finding the last full GC start time. The fixture has four full-GC
 * messages (two for pid 111, one each for 222 and 333) and a START focus point for each pid.
 * Fixture lists are instance fields filled lazily. Since JUnit 3 creates a fresh TestCase per test
 * method, each test builds its own copy on first use.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.system;

import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.Original;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.impl.AbstractResultReader;
import com.fr.stable.StringUtils;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.junit.Assert;

public class SystemShutDownMessageCollectorTest extends TestCase {

    /**
     * The mock reader hands back this test's gcInfoList whatever query is made.
     */
    private MockGcInfoMessageCollectDao gcInfoMessageCollectDao = new MockGcInfoMessageCollectDao();

    private List<GcInfoMessage> gcInfoList = new ArrayList<GcInfoMessage>();

    private List<FocusPoint> startInfoList = new ArrayList<FocusPoint>();

    public void testDownTime() throws Exception {
        // The time range, paging, sort and module arguments are ignored by the mock, so this
        // always yields the four fixture messages.
        DataList<GcInfoMessage> dataList = gcInfoMessageCollectDao.getLimitSortDataList(new JDateTime(), new JDateTime(), 0, 10000, "time", true, StringUtils.EMPTY);
        SystemShutDownMessageCollector downTimeCollector = new SystemShutDownMessageCollector("", new ArrayList<FocusPoint>(), dataList.getList(), new ArrayList<FocusPoint>());
        Map<String, List<GcInfoMessage>> gcInfoListMap = (Map<String, List<GcInfoMessage>>)Reflect.on(downTimeCollector).call("groupByPid", dataList.getList()).get();
        // Pid 111 has the two messages at times 1000 and 1001.
        Assert.assertEquals(2L, gcInfoListMap.get("111").size());
        // The second argument is 0 in both calls. Pid 111's two entries carry 30 as their last
        // build argument and are expected not to count. Pid 222's single entry carries 15 × 60 ×
        // 1000 = 900000 and is expected to count.
        assertFalse((Boolean)Reflect.on(downTimeCollector).call("checkIsDownTime", gcInfoListMap.get("111"), 0l).get());
        assertTrue((Boolean)Reflect.on(downTimeCollector).call("checkIsDownTime", gcInfoListMap.get("222"), 0l).get());

    }

    private void initGcData() {
        // The first build argument sets the ascending times 1000, 1001, 1005 and 1010, which the
        // other tests assert against.
        GcInfoMessage gcInfoMessage1 = GcInfoMessage.build(1000L, "Full GC", "111", StringUtils.EMPTY, StringUtils.EMPTY, 30L);
        GcInfoMessage gcInfoMessage2 = GcInfoMessage.build(1001L, "Full GC", "111", StringUtils.EMPTY, StringUtils.EMPTY, 30L);
        GcInfoMessage gcInfoMessage3 = GcInfoMessage.build(1005L, "Full GC", "222", StringUtils.EMPTY, StringUtils.EMPTY, 15L * 60 * 1000);
        GcInfoMessage gcInfoMessage4 = GcInfoMessage.build(1010L, "Full GC", "333", StringUtils.EMPTY, StringUtils.EMPTY, 15L * 60 * 1000);
        gcInfoList.add(gcInfoMessage1);
        gcInfoList.add(gcInfoMessage2);
        gcInfoList.add(gcInfoMessage3);
        gcInfoList.add(gcInfoMessage4);
    }

    private void initFocusPoint() {
        Map<String, Object> values1 = new HashMap<String, Object>();
        values1.put("signalName", "START");
        values1.put("pid", "111");
        values1.put("availableTime", 999L);
        // Each START point stores its pid and an availableTime. Its record time is set one
        // millisecond after that availableTime, for example 999 and 1000 for pid 111.
        FocusPoint focusPoint1 = FocusPoint.create("FR-F5002", StringUtils.EMPTY, Original.EMBED, values1);
        focusPoint1.setTime(new Date(1000));


        Map<String, Object> values2 = new HashMap<String, Object>();
        values2.put("signalName", "START");
        values2.put("pid", "222");
        values2.put("availableTime", 1003L);
        FocusPoint focusPoint2 = FocusPoint.create("FR-F5002", StringUtils.EMPTY, Original.EMBED, values2);
        focusPoint2.setTime(new Date(1004));

        Map<String, Object> values3 = new HashMap<String, Object>();
        values3.put("signalName", "START");
        values3.put("pid", "333");
        values3.put("availableTime", 1007L);
        FocusPoint focusPoint3 = FocusPoint.create("FR-F5002", StringUtils.EMPTY, Original.EMBED, values3);
        focusPoint3.setTime(new Date(1008));

        startInfoList.add(focusPoint1);
        startInfoList.add(focusPoint2);
        startInfoList.add(focusPoint3);
    }


    public void testGetDownDetail() throws Exception {
        if(gcInfoList.isEmpty()) {
            initGcData();
        }
        if(startInfoList.isEmpty()) {
            initFocusPoint();
        }
        SystemShutDownMessageCollector downTimeCollector = new SystemShutDownMessageCollector("", new ArrayList<FocusPoint>(), gcInfoList, startInfoList);
        Map<String, List<GcInfoMessage>> gcListGroupMap = (Map<String, List<GcInfoMessage>>)Reflect.on(downTimeCollector).call("groupByPid", gcInfoList).get();
        // Private fields are set directly, so getDownDetail works from these prepared groups and
        // flags without computing them itself.
        Reflect.on(downTimeCollector).set("gcListGroupMap", gcListGroupMap);
        DataList<FocusPoint> startDataList = new DataList<FocusPoint>();
        startDataList.setList(startInfoList);
        Reflect.on(downTimeCollector).set("startInfoList", startDataList.getList());
        Map<String, Boolean> downTimeMap = new HashMap<String, Boolean>();
        downTimeMap.put("111", false);
        downTimeMap.put("222", true);
        // Pid 111 is flagged as not down, while 222 and 333 are flagged as down.
        downTimeMap.put("333", true);
        Reflect.on(downTimeCollector).set("downTimeMap", downTimeMap);
        JSONArray downDetail = downTimeCollector.getDownDetail();
        JSONObject realDown = (JSONObject) downDetail.opt(0);
        // The first detail entry is expected at time 1005, matching pid 222's GC message, with a
        // duration of 2.
        assertEquals(1005, realDown.optLong("time"));
        assertEquals(2, realDown.optLong("duration"));
    }

    public void testGetLastFullGcDetail() throws Exception {
        if (gcInfoList.isEmpty()) {
            initGcData();
        }
        SystemShutDownMessageCollector downTimeCollector = new SystemShutDownMessageCollector("", new ArrayList<FocusPoint>(), gcInfoList, new ArrayList<FocusPoint>());

        // The expected result is 1010, the largest fixture time (pid 333), which is also the last
        // in list order.
        Long startTime = (Long)Reflect.on(downTimeCollector).call("getLastFullGcStartTime", gcInfoList).get();
        assertEquals(1010, startTime.longValue());
    }


    /**
     * Mock
     **/
    class MockGcInfoMessageCollectDao extends AbstractResultReader<GcInfoMessage> {

        @Override
        public DataList<GcInfoMessage> getLimitSortDataList(JDateTime startTime, JDateTime endTime, int startIndex, int limit, String sortBy, boolean desc, String moduleCode) {
            DataList<GcInfoMessage> gcDataList = new DataList<GcInfoMessage>();
            gcDataList.setList(makeGcInfoMessageList());
            return gcDataList;
        }


        private List<GcInfoMessage> makeGcInfoMessageList() {
            // Fills the enclosing test's list, so the mock and the test work on the same objects.
            if (gcInfoList.isEmpty()) {
                initGcData();
            }
            return gcInfoList;
        }
    }
}
