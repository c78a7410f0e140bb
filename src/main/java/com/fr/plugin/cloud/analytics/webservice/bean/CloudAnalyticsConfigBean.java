/*
 * Carries one boolean, autoUpload, through a plain getter and setter; a new instance starts with
 * it false.
 */
package com.fr.plugin.cloud.analytics.webservice.bean;

/**
 * The settings the config endpoint receives.
 */
public class CloudAnalyticsConfigBean {

    private boolean autoUpload;

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }
}
