// Stand-in for the host platform: the state server settings, a configuration registered for export.
package com.fr.store;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.general.CloudCenter;

public class StateServerConfig extends Configuration {

    public static StateServerConfig getInstance() {
        return ConfigContext.getConfigInstance(StateServerConfig.class);
    }

    /**
     * The kind of state server: setting host.state.type, "standalone" or e.g. "redis".
     */
    public String getType() {
        return CloudCenter.getInstance().acquireConf("host.state.type", "standalone").trim();
    }
}
