// Stand-in for the host platform: the intelligent release settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class IntelliReleaseConfig extends Configuration {

    public static IntelliReleaseConfig getInstance() {
        return ConfigContext.getConfigInstance(IntelliReleaseConfig.class);
    }
}
