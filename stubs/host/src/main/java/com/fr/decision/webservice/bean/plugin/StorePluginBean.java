// Stand-in for the host platform: a plug-in offered by the store.
package com.fr.decision.webservice.bean.plugin;

public class StorePluginBean {

    private final String id;
    private final String name;
    private final String version;

    public StorePluginBean(String id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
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
}
