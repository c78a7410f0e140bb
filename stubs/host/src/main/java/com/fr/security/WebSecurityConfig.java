// Stand-in for the host platform: the web security settings, a configuration registered for export.
package com.fr.security;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class WebSecurityConfig extends Configuration {

    public static WebSecurityConfig getInstance() {
        return ConfigContext.getConfigInstance(WebSecurityConfig.class);
    }
}
