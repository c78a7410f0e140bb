package com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

/**
 * @description: cluster, file share, cache and state server settings, as one focus point
 **/
public class ClusterConfCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 479271902236809391L;
    private static final String DEFAULT_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.cluster", DEFAULT_CRON);

    private static final String ID = "FR-F5010";

    public static final String NAME = "clusterConf";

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
        // A new collector on every run, so figures are read fresh.
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, new ClusterConfCollector().collectClusterInfo()));
    }
}
