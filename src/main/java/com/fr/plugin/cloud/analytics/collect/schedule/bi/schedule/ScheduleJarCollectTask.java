/*
 * Lists the workspace's lib folder, keeps the names ending in .jar, and submits their count and
 * names as one focus point under ID. collect() has no catch, so when listEntry throws, that run
 * submits nothing.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.utils.ResourceIOUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: the jars in the workspace's lib folder, as one focus point
 **/
public class ScheduleJarCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = 4693564717666766420L;
    /**
     * The default cron, handed to acquireConf together with the config key.
     */
    private static final String JAR_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.bi.jar", JAR_CRON);

    /**
     * BIHoneypotCollectTask filters its export by this constant, so the two stay matched.
     */
    public static final String ID = "BI-F5001";

    /**
     * The host's jars, in the workspace's lib folder.
     */
    private static final String LIB_PATH = "lib";
    private static final String JAR_SUFFIX = ".jar";
    private static final String JAR_NUM = "jarNum";
    private static final String JARS = "jars";

    public static final String NAME = "scheduleJar";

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
        List<String> jars = new ArrayList<String>();
        for (FineFileEntry entry : ResourceIOUtils.listEntry(LIB_PATH)) {
            // endsWith is case-sensitive, so a name such as A.JAR is not counted.
            if (entry.getName().endsWith(JAR_SUFFIX)) {
                jars.add(entry.getName());
            }
        }
        Map<String, Object> data = new HashMap<String, Object>();
        // jarNum is the size of the jars list; e.g. lib holding a.jar, b.jar and readme.txt gives
        // jarNum 2 and jars [a.jar, b.jar], and an empty folder gives 0 and an empty list.
        data.put(JAR_NUM, jars.size());
        data.put(JARS, jars);
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, data));
    }
}
