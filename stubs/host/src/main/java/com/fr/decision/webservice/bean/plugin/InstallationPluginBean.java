// Stand-in for the host platform: an installed plug-in.
package com.fr.decision.webservice.bean.plugin;

public class InstallationPluginBean {

    private final String id;
    private final String name;
    private final String version;
    private final boolean active;

    public InstallationPluginBean(String id, String name, String version, boolean active) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isActive() {
        return active;
    }
}
