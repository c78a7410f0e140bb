// Stand-in for the host platform: the data connection settings, a configuration registered for export.
package com.fr.file;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.data.impl.Connection;
import com.fr.general.CloudCenter;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionConfig extends Configuration {

    public static ConnectionConfig getInstance() {
        return ConfigContext.getConfigInstance(ConnectionConfig.class);
    }

    /**
     * Name -> connection, from setting host.connections: comma separated names, e.g. "FRDemo,sales".
     */
    public Map<String, Connection> getConnections() {
        Map<String, Connection> connections = new LinkedHashMap<String, Connection>();
        for (String name : CloudCenter.getInstance().acquireConf("host.connections", "").split(",")) {
            if (!name.trim().isEmpty()) {
                connections.put(name.trim(), new Connection() {
                });
            }
        }
        return connections;
    }
}
