// Stand-in for the host platform: one node of the host's cluster.
package com.fr.cluster.core;

public class ClusterNode {

    private final String name;

    public ClusterNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
