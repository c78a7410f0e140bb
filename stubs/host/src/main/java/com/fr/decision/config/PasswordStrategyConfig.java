// Stand-in for the host platform: the password strategy settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class PasswordStrategyConfig extends Configuration {

    public static PasswordStrategyConfig getInstance() {
        return ConfigContext.getConfigInstance(PasswordStrategyConfig.class);
    }
}
