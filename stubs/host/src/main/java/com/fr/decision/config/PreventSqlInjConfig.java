// Stand-in for the host platform: the SQL injection prevention settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class PreventSqlInjConfig extends Configuration {

    public static PreventSqlInjConfig getInstance() {
        return ConfigContext.getConfigInstance(PreventSqlInjConfig.class);
    }
}
