// Stand-in for the host platform: the login verification settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class LoginVerificationConfig extends Configuration {

    public static LoginVerificationConfig getInstance() {
        return ConfigContext.getConfigInstance(LoginVerificationConfig.class);
    }
}
