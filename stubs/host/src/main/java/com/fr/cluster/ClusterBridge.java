// Stand-in for the host platform: cluster state of this server (settings host.cluster.*).
package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;
import com.fr.general.CloudCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * host.cluster.enabled turns cluster mode on; host.cluster.nodes lists the node names (comma
 * separated) and host.cluster.current names this node.
 */
public class ClusterBridge {

    private static final View VIEW = new View();
    private static final Config CONFIG = new Config();

    public static boolean isClusterMode() {
        return Boolean.parseBoolean(conf("host.cluster.enabled", "false"));
    }

    public static View getView() {
        return VIEW;
    }

    public static Config getConfig() {
        return CONFIG;
    }

    private static String conf(String key, String defaultValue) {
        return CloudCenter.getInstance().acquireConf(key, defaultValue).trim();
    }

    public static class View {

        public ClusterNode getCurrent() {
            return new ClusterNode(conf("host.cluster.current", "node1"));
        }

        /**
         * A standalone server is its only node.
         */
        public List<ClusterNode> listNodes() {
            if (!isClusterMode()) {
                return Collections.singletonList(getCurrent());
            }
            List<ClusterNode> nodes = new ArrayList<ClusterNode>();
            for (String name : conf("host.cluster.nodes", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    nodes.add(new ClusterNode(name.trim()));
                }
            }
            return nodes;
        }
    }

    public static class Config {

        public boolean isCluster() {
            return isClusterMode();
        }
    }
}
