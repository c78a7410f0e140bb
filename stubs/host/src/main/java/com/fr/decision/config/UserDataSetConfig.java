// Stand-in for the host platform: the user data set settings, a configuration registered for export.
package com.fr.decision.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class UserDataSetConfig extends Configuration {

    public static UserDataSetConfig getInstance() {
        return ConfigContext.getConfigInstance(UserDataSetConfig.class);
    }
}
