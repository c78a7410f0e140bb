// Stand-in for the host platform: the logging settings, a configuration registered for export.
package com.fr.general.log;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class Log4jConfig extends Configuration {

    public static Log4jConfig getInstance() {
        return ConfigContext.getConfigInstance(Log4jConfig.class);
    }
}
