// Stand-in for the host platform: the template authority settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class TemplateAuthConfig extends Configuration {

    public static TemplateAuthConfig getInstance() {
        return ConfigContext.getConfigInstance(TemplateAuthConfig.class);
    }
}
