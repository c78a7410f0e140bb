// Stand-in for the host platform: the custom settings, a configuration registered for export.
package com.fr.base;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class CustomConfig extends Configuration {

    public static CustomConfig getInstance() {
        return ConfigContext.getConfigInstance(CustomConfig.class);
    }
}
