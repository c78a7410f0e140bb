package com.fr.plugin.cloud.analytics.collect.schedule.universal.container;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

/**
 * @description: machine, JVM and container details of this node, as one focus point
 **/
public class ContainerMessageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 579421352523571028L;
    private static final String DEFAULT_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.container", DEFAULT_CRON);

    /**
     * The server record reads the points of this id.
     */
    private static final String ID = "FR-F5003";

    public static final String NAME = "containerMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    /**
     * Every node reports its own machine.
     */
    public boolean isMultiNodeTask() {
        return true;
    }

    @Override
    public void collect() {
        // A new collector on every run, so figures are read fresh.
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, new ContainerMessageCollector().getContainerMessage()));
    }
}
