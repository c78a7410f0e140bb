package com.fr.plugin.cloud.analytics.webservice.bean;

/**
 * A merged pack offered for download: the file name the user gets and its path in the workspace.
 */
public class CloudAnalyticsTreasureBean {

    private String name;
    private String path;

    public CloudAnalyticsTreasureBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
