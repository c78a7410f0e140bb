/*
 * Supplies the customer entry of the monthly solid record: a JSON object holding the bound market
 * account's username and the app id and app name, each read from MarketConfig when value is
 * called.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.customer;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.config.MarketConfig;
import com.fr.json.JSONObject;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * @description 本服务器绑定的市场账号与应用
 */
public class BaseCustomerRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = -3190726851467930558L;

    /**
     * SolidExporter stores the returned object under this key inside the group named by target,
     * giving {customer: {baseCustomer: {...}}}.
     */
    public static final String KEY = "baseCustomer";

    /**
     * Every task that returns the same target shares one group object in the exported record.
     */
    private static final String TARGET = "customer";

    private static final String USERNAME = "username";

    private static final String APP_ID = "appId";

    private static final String APP_NAME = "appName";

    @Override
    public String key() {
        return KEY;
    }

    /**
     * The account and app as they are when the file is saved; the time range is not used.
     */
    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        // A new object is built on each call, so nothing is kept between saves.
        JSONObject result = JSONObject.create();
        result.put(USERNAME, MarketConfig.getInstance().getBbsUsername());
        result.put(APP_ID, MarketConfig.getInstance().getCloudOperationMaintenanceId());
        result.put(APP_NAME, MarketConfig.getInstance().getCloudOperationMaintenanceAppName());
        return result;
    }

    @Override
    public String target() {
        return TARGET;
    }
}
