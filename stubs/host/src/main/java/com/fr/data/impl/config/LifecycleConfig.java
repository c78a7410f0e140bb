// Stand-in for the host platform: the data lifecycle settings, a configuration registered for export.
package com.fr.data.impl.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class LifecycleConfig extends Configuration {

    public static LifecycleConfig getInstance() {
        return ConfigContext.getConfigInstance(LifecycleConfig.class);
    }
}
