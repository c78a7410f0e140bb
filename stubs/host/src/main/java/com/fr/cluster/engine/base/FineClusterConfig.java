// Stand-in for the host platform: the cluster settings, a configuration registered for export.
package com.fr.cluster.engine.base;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.general.CloudCenter;

public class FineClusterConfig extends Configuration {

    public static FineClusterConfig getInstance() {
        return ConfigContext.getConfigInstance(FineClusterConfig.class);
    }

    /**
     * How the nodes talk to each other: setting host.cluster.protocol, TCP or UDP.
     */
    public Protocol getProtocol() {
        return Protocol.valueOf(CloudCenter.getInstance().acquireConf("host.cluster.protocol", "TCP").trim().toUpperCase());
    }

    public enum Protocol {
        TCP, UDP
    }
}
