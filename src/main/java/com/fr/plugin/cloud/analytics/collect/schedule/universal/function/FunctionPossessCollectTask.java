package com.fr.plugin.cloud.analytics.collect.schedule.universal.function;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.solid.impl.FocusPointCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.handler.FocusPointMessageHandler;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.Map;

/**
 * @description: how often each function was used over the last day, as one focus point
 **/
public class FunctionPossessCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 5126954871230461390L;
    private static final String FUNCTION_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.function", FUNCTION_CRON);

    private static final String ID = "FR-F5008";
    private static final String COLUMN_TIME = "time";
    /**
     * The default cron runs daily, so each run counts the day before it.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static final String NAME = "functionPossess";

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
        QueryCondition condition = QueryFactory.create()
                .addRestriction(RestrictionFactory.gte(COLUMN_TIME, System.currentTimeMillis() - ONE_DAY));
        try {
            // Focus point id -> count, only the ids starting with "function_"; this task's own id
            // is not one of them.
            Map<String, Object> functions = new FocusPointMessageHandler().handler(
                    new FocusPointCollectDaoImpl().getDataListByCondition(condition).getList());
            MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, functions));
        } catch (Exception e) {
            // Nothing is recorded when the points cannot be read.
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }
}
