/*
 * Scheduled task that exports the server's configuration entries and submits each one as its own
 * metric record holding the entry's id and value.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.conf;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.analysis.export.ConfigExportManager;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: .jar 包内部标签配置及属性值-埋点
 **/
public class ConfEntityMessageCollectTask implements AnalysisCollectTask {

    private static final long serialVersionUID = -255224345272922948L;
    private static final String CONF_ENTITY_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from the cloud-center setting. The default, in Quartz-style cron
     * with seconds first, fires daily at 03:30:00.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.conf", CONF_ENTITY_CRON);

    private static final String ID = "FR-F5006";
    private static final String CONFIG_ID = "id";
    private static final String CONFIG_VALUE = "value";

    public static final String NAME = "confEntity";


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
        Map<String, Object> exportInfo = ConfigExportManager.getInstance().export();
        // Each entry is submitted inside its own try block. A failure for one key is logged as a
        // warning, and the loop goes on with the remaining keys.
        for (String key : exportInfo.keySet()) {
            try {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put(CONFIG_ID, key);
                data.put(CONFIG_VALUE, exportInfo.get(key));

                // No label text is given for the record; the data map carries only id and value.
                MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, data));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
    }
}
