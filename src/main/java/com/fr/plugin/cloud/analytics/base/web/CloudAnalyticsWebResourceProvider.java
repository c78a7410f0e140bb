/*
 * Gives the host this plug-in's web component when asked for one.
 */
package com.fr.plugin.cloud.analytics.base.web;

import com.fr.plugin.cloud.analytics.base.component.CloudAnalyticsComponent;
import com.fr.web.struct.Component;
import com.fr.web.struct.WebResourceProvider;

/**
 * Hands the plug-in's web resources to the host.
 */
public class CloudAnalyticsWebResourceProvider implements WebResourceProvider {

    @Override
    public Component component() {
        // Returns the static KEY field each time, so every call yields the same reference.
        return CloudAnalyticsComponent.KEY;
    }
}
