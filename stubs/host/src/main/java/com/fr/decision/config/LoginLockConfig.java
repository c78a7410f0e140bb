// Stand-in for the host platform: the login lock settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class LoginLockConfig extends Configuration {

    public static LoginLockConfig getInstance() {
        return ConfigContext.getConfigInstance(LoginLockConfig.class);
    }
}
