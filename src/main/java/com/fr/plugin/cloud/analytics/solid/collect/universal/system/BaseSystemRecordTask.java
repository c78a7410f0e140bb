/*
 * Builds the system entry of the solid record for the current node: how many START signals, Full
 * GCs and down events fall in the range. It reads this node's GC records page by page and splits
 * the signal focus points into starts and the rest. It counts Full GCs and then passes the GCs,
 * starts and shut-downs to SystemShutDownMessageCollector, whose time-sorted down list supplies
 * both downNum and downDetail.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.system;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.cluster.ClusterBridge;
import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.core.exception.SolidCollectLimitException;
import com.fr.plugin.cloud.analytics.solid.impl.FocusPointCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.GcInfoMessageCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.ResultReader;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 本节点的启动、Full GC 与宕机统计
 */
public class BaseSystemRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 1538370926518829247L;

    public static final String KEY = "baseSystem";

    private static final String TARGET = "system";

    /**
     * Process signal points; their body holds signalName, pid and availableTime.
     */
    private static final String SIGNAL_POINT_ID = "FR-F5002";
    private static final String SIGNAL_NAME = "signalName";
    private static final String SIGNAL_START = "START";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_GC_START_TIME = "gcStartTime";
    private static final String FULL_GC = "Full GC";

    /**
     * With MAX_PAGE these limits cap the GC read at 1000 pages of 10000 records.
     */
    private static final int PAGE_SIZE = 10000;
    /**
     * When all 1000 pages come back full, the 1001st attempt throws even if no more records exist,
     * so exactly 10,000,000 records still fail.
     */
    private static final int MAX_PAGE = 1000;

    private static final String START_NUM = "startNum";
    private static final String FULL_GC_NUM = "fullGcNum";
    private static final String DOWN_NUM = "downNum";
    private static final String DOWN_DETAIL = "downDetail";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        // GC records carry the node they ran on, an empty one outside cluster mode.
        String node = ClusterBridge.isClusterMode() ? ClusterBridge.getView().getCurrent().getName() : "";
        List<GcInfoMessage> gcList = readGcList(startTime, endTime, node);
        List<FocusPoint> startList = new ArrayList<FocusPoint>();
        List<FocusPoint> shutDownList = new ArrayList<FocusPoint>();
        // The window includes its start and excludes its end, in epoch milliseconds. Only points
        // with id FR-F5002 are read, ascending by time.
        List<FocusPoint> signals = new FocusPointCollectDaoImpl().getDataListByCondition(QueryFactory.create().addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis()), RestrictionFactory.eq(COLUMN_ID, SIGNAL_POINT_ID)))).getList();
        for (FocusPoint signal : signals) {
            // Every signal other than a start is a shut-down.
            String name = signal.getBody() == null ? null : new JSONObject(signal.getBody()).optString(SIGNAL_NAME);
            (SIGNAL_START.equals(name) ? startList : shutDownList).add(signal);
        }
        // Full GCs are counted over every pid of this node, whether or not any of them counts as
        // down.
        int fullGcNum = 0;
        for (GcInfoMessage gcInfo : gcList) {
            if (FULL_GC.equals(gcInfo.getGcType())) {
                fullGcNum++;
            }
        }
        // This must follow the split loop, because the collector reads startList and shutDownList
        // in its constructor.
        JSONArray downDetail = new SystemShutDownMessageCollector(node, shutDownList, gcList, startList).getDownDetail();
        JSONObject result = JSONObject.create();
        result.put(START_NUM, startList.size());
        result.put(FULL_GC_NUM, fullGcNum);
        // downNum is taken from the same array that is stored as downDetail, so the two always
        // agree.
        result.put(DOWN_NUM, downDetail.length());
        result.put(DOWN_DETAIL, downDetail);
        return result;
    }

    @Override
    public String target() {
        return TARGET;
    }

    /**
     * Pages of PAGE_SIZE until a shorter one; more than MAX_PAGE pages fail the whole record.
     */
    private List<GcInfoMessage> readGcList(JDateTime startTime, JDateTime endTime, String node) throws Exception {
        // The reader is called with gcStartTime ascending and the node name, so the pages come
        // from one node and in a stable order.
        ResultReader<GcInfoMessage> resultReader = new GcInfoMessageCollectDaoImpl();
        List<GcInfoMessage> gcList = new ArrayList<GcInfoMessage>();
        List<GcInfoMessage> page;
        int pageIndex = 0;
        do {
            if (pageIndex >= MAX_PAGE) {
                throw new SolidCollectLimitException("gc records list is too large");
            }
            // The offset grows by PAGE_SIZE: page 0 reads from 0, page 1 from 10000, page 2 from
            // 20000.
            page = resultReader.getLimitSortDataList(startTime, endTime, pageIndex * PAGE_SIZE, PAGE_SIZE, COLUMN_GC_START_TIME, true, node).getList();
            gcList.addAll(page);
            pageIndex++;
        } while (page.size() == PAGE_SIZE);
        return gcList;
    }
}
