// Stand-in for the host platform: the watermark settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class WatermarkConfig extends Configuration {

    public static WatermarkConfig getInstance() {
        return ConfigContext.getConfigInstance(WatermarkConfig.class);
    }
}
