// Stand-in for the host platform: the prewarning settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class PrewarningConfig extends Configuration {

    public static PrewarningConfig getInstance() {
        return ConfigContext.getConfigInstance(PrewarningConfig.class);
    }
}
