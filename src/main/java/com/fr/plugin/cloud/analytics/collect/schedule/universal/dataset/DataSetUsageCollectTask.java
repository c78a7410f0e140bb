/*
 * Counts the data connections held in ConnectionConfig and submits the count under "connectionNum"
 * as one embedded focus point with id ID. The host runs it on the cron read from
 * "market.analyze.config.dataset", with 3:30 every day as the default, and isMultiNodeTask returns
 * false.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.dataset;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.file.ConnectionConfig;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: the number of the server's data connections, as one focus point
 **/
public class DataSetUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 2466312915705438119L;
    private static final String DATA_SET_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.dataset", DATA_SET_CRON);

    private static final String ID = "FR-F5004";

    private static final String CONNECTION_NUM = "connectionNum";

    public static final String NAME = "dataSetUsage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    public boolean isMultiNodeTask() {
        return false;
    }

    @Override
    public void collect() {
        Map<String, Object> usage = new HashMap<String, Object>();
        // Only the count is sent, not connection names or settings; a server with no connections
        // reports 0.
        usage.put(CONNECTION_NUM, ConnectionConfig.getInstance().getConnections().size());
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, usage));
    }
}
