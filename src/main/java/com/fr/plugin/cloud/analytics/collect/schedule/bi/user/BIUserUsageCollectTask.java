package com.fr.plugin.cloud.analytics.collect.schedule.bi.user;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.solid.collect.bi.BITemplateRecordTask;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * @description: yesterday's BI makers and visitors and their counts, as one focus point
 **/
public class BIUserUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -2378070487444724648L;
    private static final String BI_USER_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.bi.user", BI_USER_CRON);

    public static final String ID = "BI-F2001";

    public static final String NAME = "BIUserUsage";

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

    /**
     * Counts yesterday's BI edit and view messages, from 00:00 yesterday up to 00:00 today, as the
     * monthly BI template record counts them.
     */
    @Override
    public void collect() {
        JDateTime end = new JDateTime();
        end.setTime(0, 0, 0, 0);
        JDateTime start = end.clone();
        start.subDay(1);
        try {
            MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED,
                    new BITemplateRecordTask().value(start, end).toMap()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }
}
