// Stand-in for the host platform: the decision platform settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class FSConfig extends Configuration {

    public static FSConfig getInstance() {
        return ConfigContext.getConfigInstance(FSConfig.class);
    }
}
