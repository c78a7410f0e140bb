// Stand-in for the host platform: the log cleaning settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class LogCleanConfig extends Configuration {

    public static LogCleanConfig getInstance() {
        return ConfigContext.getConfigInstance(LogCleanConfig.class);
    }
}
