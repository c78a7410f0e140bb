// Stand-in for the host platform: the template restriction settings, a configuration registered for export.
package com.fr.report.restriction.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class TempRestrictionConfig extends Configuration {

    public static TempRestrictionConfig getInstance() {
        return ConfigContext.getConfigInstance(TempRestrictionConfig.class);
    }
}
