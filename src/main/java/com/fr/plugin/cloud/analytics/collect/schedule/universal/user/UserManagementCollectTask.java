/*
 * Weekly task that gathers user-management counts and flags and submits them together as one
 * metric record with a localized label.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.user;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.locale.InterProviderFactory;

import java.util.Map;

/**
 * @description: 用户管理-埋点
 **/
public class UserManagementCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 7085102231392508614L;
    private static final String USER_MANAGEMENT_CRON = "0 30 3 ? * 1";
    /**
     * Resolved once at class load. The default fires at 03:30:00, only on day-of-week 1.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.user", USER_MANAGEMENT_CRON);

    private static final String ID = "FR-F2005";
    /**
     * The label is looked up once at class load rather than on each run.
     */
    private static final String TEXT = InterProviderFactory.getFrontProvider().getLocText("Fine-Dec_Focus_Point_User_Management");

    public static final String NAME = "userManagement";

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
        // A new collector per run means its lazily filled map never carries values over from an
        // earlier run.
        UserManagementCollector collector = new UserManagementCollector();
        Map<String, Object> userManagement = collector.getUserManagement();
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, TEXT, Original.EMBED, userManagement));
    }
}
