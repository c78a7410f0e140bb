package com.fr.plugin.cloud.analytics.collect.schedule.fr.directory;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

/**
 * @description: directory entry counts per terminal, as one focus point
 **/
public class DirectoryUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 1073565858647553300L;
    private static final String DEFAULT_CRON = "0 30 3 ? * 1";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.directory", DEFAULT_CRON);

    private static final String ID = "FR-F2007";

    public static final String NAME = "directoryUsage";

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
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, new DirectoryUsageCollector().getDirectoryUsage()));
    }
}
