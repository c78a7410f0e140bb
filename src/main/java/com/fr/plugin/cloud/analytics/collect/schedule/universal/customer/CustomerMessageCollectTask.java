/*
 * Reads the market account and the cloud operation app id and name that MarketConfig holds, and
 * submits them as one embedded focus point under ID, keyed "account", "appId" and "appName". The
 * host schedules it through getName and getCron, using the cron from
 * "market.analyze.config.customer" with 3:30 every day as the default, and calls collect on each
 * firing.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.customer;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.config.MarketConfig;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: the market account and cloud operation app this server is bound to, as one focus point
 **/
public class CustomerMessageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -3702185471339826516L;
    private static final String CUSTOMER_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.customer", CUSTOMER_CRON);

    /**
     * Public, unlike the ids of the sibling tasks; the value is the focus point id the map is
     * recorded under.
     */
    public static final String ID = "FR-F5001";

    private static final String ACCOUNT = "account";
    private static final String APP_ID = "appId";
    private static final String APP_NAME = "appName";

    public static final String NAME = "customerMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    /**
     * False, unlike the container task, because the figures come from server config and not from
     * the local machine.
     */
    public boolean isMultiNodeTask() {
        return false;
    }

    @Override
    public void collect() {
        // An unbound server reports empty strings.
        MarketConfig config = MarketConfig.getInstance();
        // A fresh map is built on every run, so each point holds the config as it stands then.
        Map<String, Object> customer = new HashMap<String, Object>();
        customer.put(ACCOUNT, config.getBbsUsername());
        customer.put(APP_ID, config.getCloudOperationMaintenanceId());
        customer.put(APP_NAME, config.getCloudOperationMaintenanceAppName());
        // The point holds only the three values read above; no timestamp or node name is added
        // here.
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, customer));
    }
}
