// Stand-in for the host platform: the automatic update settings, a configuration registered for export.
package com.fr.update.cron.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.general.CloudCenter;

public class CronUpdateConfig extends Configuration {

    public static CronUpdateConfig getInstance() {
        return ConfigContext.getConfigInstance(CronUpdateConfig.class);
    }

    /**
     * Whether the host updates this kind of resource by itself: setting host.update.auto.<type>.
     */
    public boolean isAutoUpdate(String type) {
        return Boolean.parseBoolean(CloudCenter.getInstance().acquireConf("host.update.auto." + type, "false"));
    }
}
