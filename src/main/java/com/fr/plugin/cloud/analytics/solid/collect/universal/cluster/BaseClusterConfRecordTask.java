package com.fr.plugin.cloud.analytics.solid.collect.universal.cluster;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster.ClusterConfCollector;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * @description 集群配置
 */
public class BaseClusterConfRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 6048251729935517804L;

    public static final String KEY = "cluster";

    private static final String TARGET = "cluster";

    @Override
    public String key() {
        return KEY;
    }

    /**
     * The cluster settings as they are when the file is saved; the time range is not used.
     */
    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        return new JSONObject(new ClusterConfCollector().collectClusterInfo());
    }

    @Override
    public String target() {
        return TARGET;
    }
}
