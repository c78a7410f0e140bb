/*
 * Gives the FR accessors for the plug-in start to install. afterRun calls register once per start,
 * so a change to the FR accessor setting takes effect only on the next start.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr.WebPreviewUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.AccessorCollector;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.stable.fun.DynamicAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FRAccessorCollector implements AccessorCollector {

    @Override
    public List<DynamicAccessor> register() {
        // With FR accessor collection off, no FR accessor is installed.
        if (!CloudAnalyticsConfig.getInstance().getFRAccessorCollect()) {
            return new ArrayList<>();
        }
        // A new mutable list on each call; afterRun copies its items into the monitor's own
        // accessor list.
        return new ArrayList<>(Arrays.asList(
                new WebPreviewUsage()
        ));
    }
}
