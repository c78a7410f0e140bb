// Stand-in for the host platform: the server settings, a configuration registered for export.
package com.fr.base;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;

public class ServerConfig extends Configuration {

    public static ServerConfig getInstance() {
        return ConfigContext.getConfigInstance(ServerConfig.class);
    }
}
