// Stand-in for the host platform: a plug-in offered by the store.
package com.fr.decision.webservice.bean.plugin;

public class StorePluginBean {

    private final String version;

    public StorePluginBean(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
