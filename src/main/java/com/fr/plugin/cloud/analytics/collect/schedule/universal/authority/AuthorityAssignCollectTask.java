package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

/**
 * @description: authority assignment counts, as one focus point
 **/
public class AuthorityAssignCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 149419416930473551L;
    private static final String DEFAULT_CRON = "0 30 3 ? * 1";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.authority", DEFAULT_CRON);

    private static final String ID = "FR-F2006";

    public static final String NAME = "authorityAssign";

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
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, new AuthorityAssignCollector().getAuthorityAssign()));
    }
}
