// Stand-in for the host platform: an installed plug-in with a newer version in the store.
package com.fr.decision.webservice.bean.plugin;

public class PluginStatusBean {

    private final String pluginId;

    public PluginStatusBean(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }
}
